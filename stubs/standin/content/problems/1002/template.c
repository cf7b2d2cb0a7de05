#include <stdio.h>
#include <string.h>

int main() {
    char line[256];
    int n = 0;
    fgets(line, sizeof line, stdin);
    for (char *p = line; *p; p++) n += strchr("aeiou", *p) && *p;
    printf("%d\n", n);
    return 0;
}
