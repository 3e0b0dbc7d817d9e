/* brivirel20: starts, finds and stops the local daemon programs for com.brivirel.BriviRel. */
#include <jni.h>
#include <dirent.h>
#include <signal.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <fcntl.h>
#include <sys/wait.h>
#include <sys/socket.h>
#include <netinet/in.h>

/* Runs "sh -c line" detached (double fork, so no zombie is left); 0 when started, -1 if not. */
static int launch(const char *line)
{
	pid_t pid = fork();
	if (pid < 0)
		return -1;
	if (pid == 0) {
		if (fork() == 0) {
			int fd = open("/dev/null", O_RDWR);
			setsid();
			/* the daemon keeps none of the caller's streams */
			dup2(fd, 0);
			dup2(fd, 1);
			dup2(fd, 2);
			for (fd = 3; fd < 1024; fd++)
				close(fd);
			execl("/bin/sh", "sh", "-c", line, (char *)NULL);
			_exit(127);
		}
		_exit(0);
	}
	waitpid(pid, NULL, 0);
	return 0;
}

static int run(JNIEnv *env, jstring cmd, jstring arg, int port)
{
	const char *c = (*env)->GetStringUTFChars(env, cmd, NULL);
	const char *a = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : "";
	size_t n = strlen(c) + strlen(a) + 32;
	char *line = malloc(n);
	int ret;
	if (port > 0)
		snprintf(line, n, "%s %s %d", c, a, port);
	else
		snprintf(line, n, "%s %s", c, a);
	ret = launch(line);
	free(line);
	(*env)->ReleaseStringUTFChars(env, cmd, c);
	if (arg)
		(*env)->ReleaseStringUTFChars(env, arg, a);
	return ret;
}

/* Sends sig (0 only counts) to every other process one of whose arguments is name or ends in /name. */
static int signal_by_name(JNIEnv *env, jstring jname, int sig)
{
	const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
	size_t len = strlen(name);
	int count = 0;
	DIR *proc = opendir("/proc");
	struct dirent *e;
	while (proc && (e = readdir(proc)) != NULL) {
		char path[64], buf[4096];
		int pid = atoi(e->d_name), fd;
		ssize_t got, i = 0;
		if (pid <= 0 || pid == getpid())
			continue;
		snprintf(path, sizeof(path), "/proc/%d/cmdline", pid);
		fd = open(path, O_RDONLY);
		if (fd < 0)
			continue;
		got = read(fd, buf, sizeof(buf) - 1);
		close(fd);
		if (got <= 0)
			continue;
		buf[got] = 0;
		while (i < got) {
			size_t l = strlen(buf + i);
			if (l >= len && strcmp(buf + i + l - len, name) == 0
					&& (l == len || buf[i + l - len - 1] == '/')) {
				if (sig == 0 || kill(pid, sig) == 0)
					count++;
				break;
			}
			i += l + 1;
		}
	}
	if (proc)
		closedir(proc);
	(*env)->ReleaseStringUTFChars(env, jname, name);
	return count;
}

JNIEXPORT jint JNICALL Java_com_brivirel_BriviRel_execute(JNIEnv *env, jclass c, jstring cmd)
{
	return run(env, cmd, NULL, 0);
}

JNIEXPORT jint JNICALL Java_com_brivirel_BriviRel_executeWithPara(JNIEnv *env, jclass c, jstring cmd, jstring arg)
{
	return run(env, cmd, arg, 0);
}

/* Picks a free local port, starts "cmd arg port" and returns the port (-1 on failure). */
JNIEXPORT jint JNICALL Java_com_brivirel_BriviRel_executeAutoPort(JNIEnv *env, jclass c, jstring cmd, jstring arg)
{
	struct sockaddr_in addr;
	socklen_t len = sizeof(addr);
	int port, s = socket(AF_INET, SOCK_STREAM, 0);
	memset(&addr, 0, sizeof(addr));
	addr.sin_family = AF_INET;
	addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
	if (s < 0 || bind(s, (struct sockaddr *)&addr, sizeof(addr)) < 0
			|| getsockname(s, (struct sockaddr *)&addr, &len) < 0) {
		if (s >= 0)
			close(s);
		return -1;
	}
	port = ntohs(addr.sin_port);
	close(s);
	return run(env, cmd, arg, port) == 0 ? port : -1;
}

JNIEXPORT jint JNICALL Java_com_brivirel_BriviRel_isExeRunning(JNIEnv *env, jclass c, jstring name)
{
	return signal_by_name(env, name, 0);
}

JNIEXPORT jint JNICALL Java_com_brivirel_BriviRel_killExe(JNIEnv *env, jclass c, jstring name)
{
	return signal_by_name(env, name, SIGKILL);
}

JNIEXPORT jint JNICALL Java_com_brivirel_BriviRel_killExeBySig(JNIEnv *env, jclass c, jstring name, jint sig)
{
	return signal_by_name(env, name, sig);
}
