package javac.wrapper;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Locale;

import w9.b0_2;

public final class CompilerFactory implements cd.i_2 {
    @Deprecated
    public CompilerFactory() {
        super();
    }

    public static n9.i_2 createCompiler(final cd.c_2 listener, final Charset charset) {
        final w9.g_2 context = new w9.g_2();
        // Locale is registered with a null value.
        context.d(Locale.class, null);
        context.d(cd.c_2.class, listener);

        PrintWriter printWriter;
        // Without a charset, System.err uses the platform default encoding. Both writers flush on
        // println.
        if(charset == null){
            printWriter = new PrintWriter(System.err, true);
        }else{
            printWriter = new PrintWriter(new OutputStreamWriter(System.err, charset), true);
        }
        context.f(b0_2.w, printWriter);

        context.e(n9.e_2.class, new n9.c_2());
        return new n9.i_2(context, charset);
    }
}
