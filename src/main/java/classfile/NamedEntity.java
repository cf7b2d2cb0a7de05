package classfile;

/**
 * Describes an abstract entity that has both an integer access flags set
 * and an accessible name.
 */
public interface NamedEntity {

    public int getAccessFlags();

    /**
     * MemberList matches on this value with equals, so it must be non-null.
     */
    public String getName();

}
