package javac.wrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.StreamSupport;

import app.rx.o1_2;
import app.rx.q0;

import app.compiler.t3_2;

import n9.l_2;

import p9.g_2$e;

import v9.f_2;

/**
 * One Function whose behaviour is picked by kind. Each case casts its input differently, so the
 * wrong input type throws ClassCastException.
 */
public final class FunctionDispatch implements Function {

    public final int kind;

    public FunctionDispatch(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(final Object o) {
        switch(this.kind){
            case 0:
                // Entry {"a","b"} becomes "a=b". Key and value must be Strings.
                return (String)((Map.Entry)o).getKey() + "=" + (String)((Map.Entry)o).getValue();
            case 1: {
                w9.g_2.b_2<q0> key = q0.B0;
                // Ignores the input and returns a new empty map on every call.
                return new HashMap();
            }
            case 2: {
                o1_2.c0_2 item = (o1_2.c0_2)o;
                return item.b ? item.this$0.m(item.a) : item.a;
            }
            case 3:
                return (f_2.k1_2)(f_2.y0_2)o;
            case 4:
                return ((q0)o).e;
            case 5:
                return ((q0)o).C;
            case 6:
                return ((t3_2.h0_2.a_2)o).b.f0()
                        ? t3_2.p0_2.a_2.STATIC
                        : t3_2.p0_2.a_2.NON_STATIC;
            case 7:
                return ((Iterable)o).iterator();
            case 8:
                return (l_2.e_2)((Map.Entry)o).getValue();
            // Every kind outside 0 to 8 lands here and yields a sequential stream.
            default: {
                s9.b_2 source = (s9.b_2)o;
                int staticValue = g_2$e.A0;
                return StreamSupport.stream(source.b().spliterator(), false);
            }
        }
    }
}
