/*
 * A field member whose constant value is looked up in its attribute list on every call instead of
 * being stored.
 */
package classfile;

import com.android.dx.cf.attrib.AttConstantValue;

import com.android.dx.rop.cst.TypedConstant;
import com.android.dx.rop.cst.CstNat;
import com.android.dx.rop.cst.CstType;

/**
 * constant field
 */
public final class ConstantField extends AbstractMember implements FieldMember {

    public ConstantField(CstType definingClass, int accessFlags,
            CstNat nat, MemberList attributes) {
        super(definingClass, accessFlags, nat, attributes);
    }

    @Override
    public final TypedConstant getConstantValue() {
        // Takes the first attribute named ConstantValue; the cast goes through Object because
        // findMember returns NamedEntity, and when no attribute matches, null comes back.
        AttConstantValue attribute = (AttConstantValue) (Object)
                attributes.findMember("ConstantValue");

        if (attribute == null) {
            return null;
        }

        return attribute.getConstantValue();
    }

}
