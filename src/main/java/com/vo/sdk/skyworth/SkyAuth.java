package com.vo.sdk.skyworth;

import android.content.Context;

import com.cylalor.tv.common.utils.FileUtil;
import com.cylalor.tv.common.utils.LogUtil;
import com.vo.sdk.base.ConfigAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Skyworth devices carry the auth daemon in system/bin: it is copied into the app dir when
 * missing, as SkyProxy does for the proxy files.
 */
public class SkyAuth extends ConfigAuth {

	@Override
	public void v_prepareAuthFile(Context context, String path) {
		File file = new File(path);
		// Copies only when the file is missing. An existing file is never replaced.
		if (!file.exists()) {
			LogUtil.d("SkyAuth-->v_prepareAuthFile-->copy AuthFileName file");
			try {
				// A relative path, resolved against the process's working directory.
				String sysFile = "system/bin/" + v_getAuthFileName();
				if (new File(sysFile).exists()) {
					InputStream sysinput = FileUtil.getFileInputStream(sysFile);
					byte[] buffer = new byte[2048 * 4];
					int len = 0;
					// Written under path + "_tmp" and renamed after, so path never holds a partial
					// copy that the exists check would accept next time.
					FileOutputStream output = new FileOutputStream(path + "_tmp");
					while ((len = sysinput.read(buffer)) > 0) {
						output.write(buffer, 0, len);
					}
					output.close();
					sysinput.close();
					new File(path + "_tmp").renameTo(file);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
