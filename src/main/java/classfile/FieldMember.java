package classfile;

import constants.ConstantEntry;

/**
 * member field
 */
public interface FieldMember extends Member {

    /**
     * gets the constant value
     *
     * @return the constant value, or null
     */
    ConstantEntry getConstantValue();

}
