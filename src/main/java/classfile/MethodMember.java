package classfile;

import com.android.dx.rop.type.Prototype;

/**
 * A method member
 */
public interface MethodMember extends Member {

    /**
     * gets the type descriptor
     *
     * @return the method prototype
     */
    Prototype getTypeDescriptor();
}
