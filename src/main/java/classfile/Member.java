package classfile;

import com.android.dx.rop.cst.CstNat;
import com.android.dx.rop.cst.CstString;
import com.android.dx.rop.cst.CstType;

/**
 * A member of a class
 */
public interface Member {

    /**
     * gets the name and type
     *
     * @return the name and type
     */
    CstNat getNameAndType();

    /**
     * gets the defining class
     *
     * @return the defining class
     */
    CstType getDefiningClass();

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
    CstString getDescriptor();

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
    CstString getName();

}
