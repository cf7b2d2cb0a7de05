/*
 * libwhole-utils.so: the native side of com.eldatia.whole_utils.processv3.ProcessUtilsV3.
 *
 * execInSubprocess(command, argv, workdir, envp, ioHandler) runs command with argv after it (argv
 * may be null), in workdir, with envp ("NAME=value"; null keeps this process's environment). It
 * writes ioHandler.getInput() to the program's stdin and closes it, hands each line the program
 * writes (with its newline) to ioHandler.doOutput (stdout) or doErrorOutput (stderr), and ends with
 * ioHandler.doFinish(exitCode, exitType, message): exitType 0 when the program exited, 1 when it
 * could not be started, 2 when a signal ended it (exitCode then 128 + the signal). Returns exitCode.
 */
#define _GNU_SOURCE
#include <errno.h>
#include <fcntl.h>
#include <jni.h>
#include <poll.h>
#include <signal.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <unistd.h>

extern char **environ;

/* A Java String[] as a NULL-ended array of C strings after `first` leading slots. */
static char **to_strings(JNIEnv *env, jobjectArray array, int first) {
    int length = array == NULL ? 0 : (*env)->GetArrayLength(env, array);
    char **strings = calloc(first + length + 1, sizeof(char *));
    for (int i = 0; i < length; i++) {
        jstring item = (jstring) (*env)->GetObjectArrayElement(env, array, i);
        const char *chars = (*env)->GetStringUTFChars(env, item, NULL);
        strings[first + i] = strdup(chars);
        (*env)->ReleaseStringUTFChars(env, item, chars);
        (*env)->DeleteLocalRef(env, item);
    }
    return strings;
}

static void free_strings(char **strings, int first) {
    for (char **s = strings + first; *s != NULL; s++) {
        free(*s);
    }
    free(strings);
}

/* Hands bytes (UTF-8) to the handler's method as a String. */
static void deliver(JNIEnv *env, jobject handler, jmethodID method, const char *bytes, size_t length) {
    jbyteArray array = (*env)->NewByteArray(env, (jsize) length);
    (*env)->SetByteArrayRegion(env, array, 0, (jsize) length, (const jbyte *) bytes);
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jmethodID init = (*env)->GetMethodID(env, string_class, "<init>", "([BLjava/lang/String;)V");
    jstring charset = (*env)->NewStringUTF(env, "UTF-8");
    jstring text = (jstring) (*env)->NewObject(env, string_class, init, array, charset);
    (*env)->CallVoidMethod(env, handler, method, text);
    (*env)->DeleteLocalRef(env, text);
    (*env)->DeleteLocalRef(env, charset);
    (*env)->DeleteLocalRef(env, string_class);
    (*env)->DeleteLocalRef(env, array);
}

/* The output of one stream, handed on line by line. */
struct stream {
    int fd;
    jmethodID method;
    char *buffer;
    size_t length;
};

static void read_stream(JNIEnv *env, jobject handler, struct stream *stream) {
    char chunk[8192];
    ssize_t read_count = read(stream->fd, chunk, sizeof chunk);
    if (read_count <= 0) {
        if (read_count < 0 && errno == EINTR) {
            return;
        }
        if (stream->length > 0) {
            deliver(env, handler, stream->method, stream->buffer, stream->length);
        }
        close(stream->fd);
        stream->fd = -1;
        return;
    }
    stream->buffer = realloc(stream->buffer, stream->length + read_count);
    memcpy(stream->buffer + stream->length, chunk, read_count);
    stream->length += read_count;
    size_t start = 0;
    for (size_t i = 0; i < stream->length; i++) {
        if (stream->buffer[i] == '\n') {
            deliver(env, handler, stream->method, stream->buffer + start, i + 1 - start);
            start = i + 1;
        }
    }
    memmove(stream->buffer, stream->buffer + start, stream->length - start);
    stream->length -= start;
}

JNIEXPORT jint JNICALL Java_com_eldatia_whole_1utils_processv3_ProcessUtilsV3_execInSubprocess(
        JNIEnv *env, jclass clazz, jstring command, jobjectArray argv, jstring workdir, jobjectArray envp,
        jobject handler) {
    jclass handler_class = (*env)->GetObjectClass(env, handler);
    jmethodID get_input = (*env)->GetMethodID(env, handler_class, "getInput", "()Ljava/lang/String;");
    jmethodID do_finish = (*env)->GetMethodID(env, handler_class, "doFinish", "(IILjava/lang/String;)V");
    struct stream out = {-1, (*env)->GetMethodID(env, handler_class, "doOutput", "(Ljava/lang/String;)V"), NULL, 0};
    struct stream err = {-1, (*env)->GetMethodID(env, handler_class, "doErrorOutput", "(Ljava/lang/String;)V"), NULL, 0};

    char **args = to_strings(env, argv, 1);
    const char *command_chars = (*env)->GetStringUTFChars(env, command, NULL);
    args[0] = strdup(command_chars);
    (*env)->ReleaseStringUTFChars(env, command, command_chars);
    char **environment = envp == NULL ? NULL : to_strings(env, envp, 0);
    char *directory = NULL;
    if (workdir != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, workdir, NULL);
        directory = strdup(chars);
        (*env)->ReleaseStringUTFChars(env, workdir, chars);
    }
    jstring input_string = (jstring) (*env)->CallObjectMethod(env, handler, get_input);
    const char *input = input_string == NULL ? "" : (*env)->GetStringUTFChars(env, input_string, NULL);
    size_t input_length = strlen(input), input_written = 0;

    int in_pipe[2], out_pipe[2], err_pipe[2], exec_pipe[2];
    pipe(in_pipe);
    pipe(out_pipe);
    pipe(err_pipe);
    pipe2(exec_pipe, O_CLOEXEC);
    pid_t pid = fork();
    if (pid == 0) {
        dup2(in_pipe[0], 0);
        dup2(out_pipe[1], 1);
        dup2(err_pipe[1], 2);
        close(in_pipe[0]); close(in_pipe[1]);
        close(out_pipe[0]); close(out_pipe[1]);
        close(err_pipe[0]); close(err_pipe[1]);
        close(exec_pipe[0]);
        signal(SIGPIPE, SIG_DFL);
        if (directory == NULL || chdir(directory) == 0) {
            if (environment != NULL) {
                environ = environment;
            }
            execvp(args[0], args);
        }
        int error = errno;
        write(exec_pipe[1], &error, sizeof error);
        _exit(127);
    }
    close(in_pipe[0]);
    close(out_pipe[1]);
    close(err_pipe[1]);
    close(exec_pipe[1]);

    int exit_code, exit_type;
    char message[256] = "";
    int exec_error = 0;
    if (pid < 0 || read(exec_pipe[0], &exec_error, sizeof exec_error) == sizeof exec_error) {
        if (pid < 0) {
            exec_error = errno;
        } else {
            waitpid(pid, NULL, 0);
        }
        close(in_pipe[1]);
        close(out_pipe[0]);
        close(err_pipe[0]);
        exit_code = -1;
        exit_type = 1;
        strncpy(message, strerror(exec_error), sizeof message - 1);
    } else {
        int in_fd = in_pipe[1];
        fcntl(in_fd, F_SETFL, O_NONBLOCK);
        if (input_length == 0) {
            close(in_fd);
            in_fd = -1;
        }
        out.fd = out_pipe[0];
        err.fd = err_pipe[0];
        while (out.fd >= 0 || err.fd >= 0) {
            struct pollfd fds[3] = {{out.fd, POLLIN, 0}, {err.fd, POLLIN, 0}, {in_fd, POLLOUT, 0}};
            if (poll(fds, 3, -1) < 0) {
                continue;
            }
            if (fds[2].revents & (POLLOUT | POLLERR | POLLHUP)) {
                ssize_t written = write(in_fd, input + input_written, input_length - input_written);
                if (written > 0) {
                    input_written += written;
                }
                if ((written < 0 && errno != EAGAIN) || input_written == input_length) {
                    close(in_fd);
                    in_fd = -1;
                }
            }
            if (fds[0].revents) {
                read_stream(env, handler, &out);
            }
            if (fds[1].revents) {
                read_stream(env, handler, &err);
            }
        }
        if (in_fd >= 0) {
            close(in_fd);
        }
        int status = 0;
        waitpid(pid, &status, 0);
        if (WIFSIGNALED(status)) {
            exit_code = 128 + WTERMSIG(status);
            exit_type = 2;
            strncpy(message, strsignal(WTERMSIG(status)), sizeof message - 1);
        } else {
            exit_code = WEXITSTATUS(status);
            exit_type = 0;
        }
    }
    close(exec_pipe[0]);
    free(out.buffer);
    free(err.buffer);
    if (input_string != NULL) {
        (*env)->ReleaseStringUTFChars(env, input_string, input);
    }
    free_strings(args, 0);
    if (environment != NULL) {
        free_strings(environment, 0);
    }
    free(directory);
    jstring message_string = (*env)->NewStringUTF(env, message);
    (*env)->CallVoidMethod(env, handler, do_finish, exit_code, exit_type, message_string);
    return exit_code;
}
