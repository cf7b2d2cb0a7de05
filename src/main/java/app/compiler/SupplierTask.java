package app.compiler;

import app.rx.g0_2;
import app.rx.l0_2;

import w9.z_2;

import java.util.function.Supplier;

public final class SupplierTask implements Supplier {
    public final g0_2 owner;
    public final int kind;

    public SupplierTask(int kind, g0_2 owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object get() {
        // kind 0 reads owner.h at each call and falls back to z_2.e when it is null. Any other
        // kind delegates to owner.P().
        switch (kind) {
            case 0:
                l0_2 receiver = owner.h;
                return receiver == null ? z_2.e : receiver.c;
            default:
                return owner.P();
        }
    }
}
