package classfile;

import com.android.dx.rop.cst.TypedConstant;

/**
 * member field
 */
public interface FieldMember extends Member {

    /**
     * gets the constant value
     *
     * @return the constant value, or null
     */
    TypedConstant getConstantValue();

}
