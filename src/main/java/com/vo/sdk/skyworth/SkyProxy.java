/*
 * Before delegating to the base ConfigProxy start, copies three files, named by
 * v_getProxyFileName, v_getP2pVodConfFileName and v_getP2pVodFileName, from system/bin into the
 * directory returned by getDir. A file already present in that directory is skipped. Each copy
 * streams through an 8 KB buffer into a name with a _tmp suffix and then renames that file to the
 * final name. IOExceptions are printed and swallowed, so they don't stop the call to
 * super.startProxy.
 */
package com.vo.sdk.skyworth;

import android.content.Context;

import com.cylalor.tv.common.utils.FileUtil;
import com.cylalor.tv.common.utils.LogUtil;
import com.vo.sdk.base.ConfigProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SkyProxy extends ConfigProxy {

    /**
     * The result comes only from super.startProxy; the copy steps add no return value of their
     * own.
     */
    @Override
    public boolean startProxy(Context context) {
        String path = getDir(context) + "/" + v_getProxyFileName();
        File file = new File(path);
        // Copies only when the target is absent, so an existing file is never overwritten, even if
        // the system copy differs.
        if (!file.exists()) {
            LogUtil.d("SkyProxy-->startProxy-->copy ProxyFileName file");
            try {
                String sysFile = "system/bin/" + v_getProxyFileName();
                // When the source is also absent, nothing is written and no error is raised.
                if (new File(sysFile).exists()) {
                    LogUtil.d("SkyProxy-->startProxy-->ProxyFileName exist");
                    InputStream sysinput = FileUtil.getFileInputStream(sysFile);
                    byte[] buffer = new byte[2048 * 4]; // read len 8kb
                    int len = 0;
                    // Writing to a _tmp name first means the final path appears only after the
                    // loop has finished; an interrupted copy leaves just the _tmp file, so the
                    // exists check fails and the copy is redone on a later start.
                    FileOutputStream output = new FileOutputStream(path + "_tmp");
                    // Ends at end of stream, where read returns -1.
                    while ((len = sysinput.read(buffer)) > 0) {
                        output.write(buffer, 0, len);
                    }
                    new File(path + "_tmp").renameTo(new File(path));
                    output.close();
                    sysinput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Same copy pattern for the conf file; each block has its own try, so a failure in one
        // does not skip the others.
        String p2pVodConfPath = getDir(context) + "/" + v_getP2pVodConfFileName();
        File p2pVodConfFile = new File(p2pVodConfPath);
        if (!p2pVodConfFile.exists()) {
            LogUtil.d("SkyProxy-->startProxy-->copy P2pVodConfFileName file");
            try {
                String sysFile = "system/bin/" + v_getP2pVodConfFileName();
                if (new File(sysFile).exists()) {
                    LogUtil.d("SkyProxy-->startProxy-->P2pVodConfFileName exist");
                    InputStream sysinput = FileUtil.getFileInputStream(sysFile);
                    byte[] buffer = new byte[2048 * 4]; // read len 8kb
                    int len = 0;
                    FileOutputStream output = new FileOutputStream(p2pVodConfPath + "_tmp");
                    while ((len = sysinput.read(buffer)) > 0) {
                        output.write(buffer, 0, len);
                    }
                    new File(p2pVodConfPath + "_tmp").renameTo(new File(p2pVodConfPath));
                    output.close();
                    sysinput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Same copy pattern for the file named by v_getP2pVodFileName.
        String p2pVodPath = getDir(context) + "/" + v_getP2pVodFileName();
        File p2pVodFile = new File(p2pVodPath);
        if (!p2pVodFile.exists()) {
            LogUtil.d("SkyProxy-->startProxy-->copy P2pVodFileName file");
            try {
                String sysFile = "system/bin/" + v_getP2pVodFileName();
                if (new File(sysFile).exists()) {
                    LogUtil.d("SkyProxy-->startProxy-->P2pVodFileName exist");
                    InputStream sysinput = FileUtil.getFileInputStream(sysFile);
                    byte[] buffer = new byte[2048 * 4]; // read len 8kb
                    int len = 0;
                    FileOutputStream output = new FileOutputStream(p2pVodPath + "_tmp");
                    while ((len = sysinput.read(buffer)) > 0) {
                        output.write(buffer, 0, len);
                    }
                    new File(p2pVodPath + "_tmp").renameTo(new File(p2pVodPath));
                    output.close();
                    sysinput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return super.startProxy(context);
    }
}
