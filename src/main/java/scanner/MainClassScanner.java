package scanner;

import org.eclipse.jdt.internal.compiler.classfmt.ClassFileReader;
import org.eclipse.jdt.internal.compiler.env.IBinaryMethod;

import java.lang.reflect.Modifier;

/**
 * Reads one compiled .class file and tells whether its class declares
 * public static void main(String[]), and under which binary name (e.g. "pkg.Main").
 */
public final class MainClassScanner {
    public boolean found;
    public String className;

    public MainClassScanner(String classFilePath) {
        if (!classFilePath.endsWith(".class")) {
            return;
        }
        try {
            ClassFileReader reader = ClassFileReader.read(classFilePath);
            IBinaryMethod[] methods = reader.getMethods();
            if (methods == null) {
                return;
            }
            for (IBinaryMethod method : methods) {
                int modifiers = method.getModifiers();
                if ("main".equals(new String(method.getSelector()))
                        && "([Ljava/lang/String;)V".equals(new String(method.getMethodDescriptor()))
                        && Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers)) {
                    found = true;
                    className = new String(reader.getName()).replace('/', '.');
                    return;
                }
            }
        } catch (Exception e) {
            // A file that is not a readable class file has no main class.
            found = false;
        }
    }
}
