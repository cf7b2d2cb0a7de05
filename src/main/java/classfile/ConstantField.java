package classfile;

import attribute.ConstantValueAttribute;

import constants.ConstantEntry;
import constants.NameAndType;
import constants.TypeConstant;

/**
 * constant field
 */
public final class ConstantField extends AbstractMember implements FieldMember {

    public ConstantField(TypeConstant definingClass, int accessFlags,
            NameAndType nat, MemberList attributes) {
        super(definingClass, accessFlags, nat, attributes);
    }

    @Override
    public final ConstantEntry getConstantValue() {
        // Finds the attribute named ConstantValue and casts it. A field without one yields null.
        ConstantValueAttribute attribute = (ConstantValueAttribute)
                attributes.findMember("ConstantValue");

        if (attribute == null) {
            return null;
        }

        return attribute.value;
    }

}
