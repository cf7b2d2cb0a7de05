/*
 * libpbox.so, the launcher the app runs programs through (util/ProcessRunner,
 * app/compile/CompilerPaths, PythonInterpreter, PylspLauncher, ElfRunFragment):
 *
 *     libpbox.so FILE FUNCTION [ARG...]
 *
 * loads the library FILE and calls its FUNCTION (main, Py_BytesMain) with the ARGs as argc and
 * argv, exiting with what it returns. A FILE that can't be loaded as a library (an executable) is
 * executed with the ARGs as its argv instead. With no ARGs, FILE is the program's argv[0].
 */
#include <dlfcn.h>
#include <errno.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

typedef int (*entry_function)(int argc, char **argv);

int main(int argc, char **argv) {
    if (argc < 3) {
        fprintf(stderr, "usage: %s FILE FUNCTION [ARG...]\n", argv[0]);
        return 2;
    }
    const char *file = argv[1];
    const char *function = argv[2];
    char **args = argv + 3;
    int count = argc - 3;
    if (count == 0) {
        argv[2] = argv[1];
        args = argv + 2;
        count = 1;
    }
    /* global, so that the modules the library loads later (Python's lib-dynload) find its symbols */
    void *library = dlopen(file, RTLD_NOW | RTLD_GLOBAL);
    if (library == NULL) {
        const char *error = dlerror();
        execv(file, args);
        fprintf(stderr, "%s: %s; %s\n", file, error, strerror(errno));
        return 127;
    }
    entry_function entry = (entry_function) dlsym(library, function);
    if (entry == NULL) {
        fprintf(stderr, "%s\n", dlerror());
        return 127;
    }
    int result = entry(count, args);
    fflush(stdout);
    fflush(stderr);
    return result;
}
