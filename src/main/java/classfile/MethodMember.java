package classfile;

import types.MethodPrototype;

/**
 * A method member
 */
public interface MethodMember extends Member {

    /**
     * gets the type descriptor
     *
     * @return the method prototype
     */
    MethodPrototype getTypeDescriptor();
}
