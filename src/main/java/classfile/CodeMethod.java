package classfile;

import constants.NameAndType;
import constants.TypeConstant;

import types.JavaType;
import types.MethodPrototype;

/**
 * A method member whose prototype gains the defining class as its first parameter when it is not
 * static.
 */
public final class CodeMethod extends AbstractMember implements MethodMember {

    /**
     * type descriptor
     */
    public final MethodPrototype typeDescriptor;

    public CodeMethod(TypeConstant definingClass, int accessFlags, NameAndType nat,
            MemberList attributes) {
        super(definingClass, accessFlags, nat, attributes);

        // nat is dereferenced here, so it must be non-null, although the superclass does not check
        // it.
        String descString = nat.descriptor.value;
        JavaType class_ = definingClass.type;
        // 8: static flag
        boolean isStatic = (accessFlags & 8) != 0;
        // Instance initializers are recognised only by the name <init>.
        boolean isInstanceInit = nat.name.value.equals("<init>");

        MethodPrototype desc = MethodPrototype.fromDescriptor(descString);

        /*
         * For non-static methods the prototype also takes the defining class,
         * derived differently for an instance initializer.
         */
        desc = isStatic ? desc
                : isInstanceInit
                ? desc.withFirstParameter(class_.withIndex(Integer.MAX_VALUE))
                : desc.withFirstParameter(class_);

        typeDescriptor = desc;
    }

    /**
     * Get the type descriptor for this method.
     */
    @Override
    public final MethodPrototype getTypeDescriptor() {
        return typeDescriptor;
    }
}
