package classfile;

import com.android.dx.rop.cst.CstNat;
import com.android.dx.rop.cst.CstType;

import com.android.dx.rop.type.Type;
import com.android.dx.rop.type.Prototype;

/**
 * A method member whose prototype gains the defining class as its first parameter when it is not
 * static.
 */
public final class CodeMethod extends AbstractMember implements MethodMember {

    /**
     * type descriptor
     */
    public final Prototype typeDescriptor;

    public CodeMethod(CstType definingClass, int accessFlags, CstNat nat,
            MemberList attributes) {
        super(definingClass, accessFlags, nat, attributes);

        // nat is dereferenced here, so it must be non-null, although the superclass does not check
        // it.
        String descString = nat.getDescriptor().getString();
        Type class_ = definingClass.getClassType();
        // 8: static flag
        boolean isStatic = (accessFlags & 8) != 0;
        // Instance initializers are recognised only by the name <init>.
        boolean isInstanceInit = nat.getName().getString().equals("<init>");

        Prototype desc = Prototype.fromDescriptor(descString);

        /*
         * For non-static methods the prototype also takes the defining class,
         * derived differently for an instance initializer.
         */
        desc = isStatic ? desc
                : isInstanceInit
                ? desc.withFirstParameter(class_.asUninitialized(Integer.MAX_VALUE))
                : desc.withFirstParameter(class_);

        typeDescriptor = desc;
    }

    /**
     * Get the type descriptor for this method.
     */
    @Override
    public final Prototype getTypeDescriptor() {
        return typeDescriptor;
    }
}
