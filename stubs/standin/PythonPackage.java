/*
 * Stands for the Python interpreter package the app's server offers for download (the file that
 * the python compiler file info names; PythonInterpreter installs it). Made from this machine's
 * Python: Debian's shared libpython3.x and its standard library, in the layout PythonInterpreter
 * checks (usr/bin/python, usr/lib/libpython3.x.so, usr/lib/python3.x/, usr/py_lsp/main.py).
 * py_lsp/main.py starts Debian's python3-pylsp, since the package's own language server can't be had.
 */
package standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class PythonPackage {

    /** Where Debian keeps the modules of its python3-* packages (python3-pylsp among them). */
    static final String DIST_PACKAGES = "/usr/lib/python3/dist-packages";

    private PythonPackage() {
    }

    /** This machine's Python version, "3.11", from the shared libpython3.x Debian installs. */
    public static String version() {
        Pattern name = Pattern.compile("libpython(3\\.\\d+)\\.so\\.1\\.0");
        File[] dirs = new File("/usr/lib").listFiles(dir -> dir.getName().endsWith("-linux-gnu"));
        for (File dir : dirs == null ? new File[0] : dirs) {
            for (String file : dir.list()) {
                Matcher matcher = name.matcher(file);
                if (matcher.matches() && new File("/usr/lib/python" + matcher.group(1), "os.py").isFile()) {
                    return matcher.group(1);
                }
            }
        }
        throw new IllegalStateException("no shared libpython3 (Debian's libpython3.x) on this machine");
    }

    /** Writes the package to zip. */
    public static void make(File zip) throws IOException {
        String version = version();
        Path library = null;
        for (File dir : new File("/usr/lib").listFiles(dir -> new File(dir, "libpython" + version + ".so.1.0").isFile())) {
            library = new File(dir, "libpython" + version + ".so.1.0").toPath();
        }
        Path stdlib = new File("/usr/lib/python" + version).toPath();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.setLevel(Deflater.BEST_SPEED);
            put(out, "usr/bin/python", new File("/usr/bin/python" + version).toPath());
            put(out, "usr/lib/libpython" + version + ".so", library);
            List<Path> files;
            try (Stream<Path> walk = Files.walk(stdlib)) {
                files = walk.filter(Files::isRegularFile)
                        .filter(file -> !file.toString().contains("/__pycache__/"))
                        .sorted().collect(Collectors.toList());
            }
            for (Path file : files) {
                put(out, "usr/lib/python" + version + "/" + stdlib.relativize(file), file);
            }
            out.putNextEntry(new ZipEntry("usr/py_lsp/main.py"));
            out.write(("# Starts the Python language server: Debian's python3-pylsp.\n"
                    + "import sys\n"
                    + "sys.path.append(\"" + DIST_PACKAGES + "\")\n"
                    + "from pylsp.__main__ import main\n"
                    + "sys.exit(main())\n").getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
    }

    private static void put(ZipOutputStream out, String name, Path file) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        Files.copy(file, out);
        out.closeEntry();
    }
}
