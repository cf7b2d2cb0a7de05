package classfile;

import com.android.dx.rop.cst.CstNat;
import com.android.dx.rop.cst.CstString;
import com.android.dx.rop.cst.CstType;

/**
 * Base implementation of a class member.
 */
public abstract class AbstractMember implements Member {

    /**
     * the definingClass for this member
     */
    public final CstType definingClass;

    /**
     * the accessFlags for this member
     */
    public final int accessFlags;

    /**
     * Name and type for this member
     */
    public final CstNat nameAndType;

    /**
     * the attributes for this member
     */
    public final MemberList attributes;

    /**
     * Construct the Member, but this class is abstract
     */
    public AbstractMember(CstType definingClass,
            int accessFlags, CstNat nat, MemberList attributes) {
        // Only definingClass is checked. nat and attributes are stored as given, and getName,
        // getDescriptor and toString read through nat.
        if (definingClass == null) {
            throw new NullPointerException("definingClass == null");
        }
        this.definingClass = definingClass;
        this.accessFlags = accessFlags;
        this.nameAndType = nat;
        this.attributes = attributes;
    }

    /**
     * Get the nameAndType associated with this member.
     *
     * @return the name and type.
     */
    public final CstNat getNameAndType() {
        return nameAndType;
    }

    /**
     * Gets the class that defines this member.
     */
    public final CstType getDefiningClass() {
        return definingClass;
    }

    /**
     * Gets the access flags.
     */
    public final int getIndex() {
        // Returns the access flag bits.
        return accessFlags;
    }

    /**
     * Gets the descriptor
     *
     * @return the descriptor
     */
    public final CstString getDescriptor() {
        // Both the descriptor and the name are read from nameAndType on every call.
        return nameAndType.getDescriptor();
    }

    /**
     * Get the attribute MemberList assoicated with this member.
     *
     * @return The attribute MemberList.
     */
    public final MemberList getAttributes() {
        return attributes;
    }

    /**
     * Gets the member name
     *
     * @return the name
     */
    public final CstString getName() {
        return nameAndType.getName();
    }

    /**
     * Gets the representation of the object
     *
     * @return the string string
     */
    public final String toString() {
        // Format is the runtime class name, then describe() in braces, e.g.
        // classfile.CodeMethod{...}.
        StringBuffer output;
        output = new StringBuffer(100);
        output.append(getClass().getName());
        output.append('{');
        output.append(nameAndType.toHuman());
        output.append('}');
        return output.toString();
    }

}
