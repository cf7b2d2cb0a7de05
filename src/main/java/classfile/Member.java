package classfile;

import constants.NameAndType;
import constants.StringConstant;
import constants.TypeConstant;

/**
 * A member of a class
 */
public interface Member {

    /**
     * gets the name and type
     *
     * @return the name and type
     */
    NameAndType getNameAndType();

    /**
     * gets the defining class
     *
     * @return the defining class
     */
    TypeConstant getDefiningClass();

    /**
     * gets the access flags
     *
     * @return the access flags
     */
    int getIndex();

    /**
     * gets the descriptor
     *
     * @return the descriptor
     */
    StringConstant getDescriptor();

    /**
     * gets the attributes
     *
     * @return the attribute list
     */
    MemberList getAttributes();

    /**
     * gets the name
     *
     * @return the name
     */
    StringConstant getName();

}
