package simpleorm.core;

/**
 * Constants used by SimpleORM: SQY_ flags and INS_ field instance bits.
 */
public interface SConstants extends SSimpleORMProperties
{

	
	//=============================================================================
	//			SQY flags, each one includes the SQY_ bit
	//=============================================================================

	/** The base bit shared by all SQY flags. */
	public static final long SQY_ = 0x200L;
	/**
	 * Every flag also sets 0x200, so (flags & SQY_) != 0 marks a value as SQY, and ORing flags
	 * together keeps that bit.
	 */
	public static final long SQY_PRIMARY_KEY = 0x10200L;
	public static final long SQY_DESCRIPTIVE = 0x20200L;
	public static final long SQY_UNQUERIED = 0x40200L;
	public static final long SQY_READ_ONLY = 0x800200L;
	public static final long SQY_OPTIMISTIC = 0x1000200L;
	public static final long SQY_READ_MOSTLY_unimp = 0x2000200L;
	public static final long SQY_NO_FOREIGN_KEYS = 0x4000200L;
	public static final long SQY_NO_REFERENCES = 0x8000200L;
	public static final long SQY_NO_GENERATED_KEYS = 0x10000200L;
	public static final long SQY_ASSUME_CREATE = 0x20000200L;
	public static final long SQY_REFERENCE_NO_QUERY = 0x40000200L;
	/**
	 * Sign-extended value: bits 31 through 63 are all set along with 0x200, so the whole flag is
	 * negative.
	 */
	public static final long SQY_UNREPEATABLE_READ_UNSAFE = 0xFFFFFFFF80000200L;
	/** SQY_UNREPEATABLE_READ_UNSAFE together with the SQY_READ_ONLY bit. */
	public static final long SQY_UNREPEATABLE_READ = 0xFFFFFFFF80800200L;

	//=============================================================================
	//		SField Instance bits
	//=============================================================================

	/** The contents of this field is valid. */
	public static final byte INS_VALID = 1;

	/** The field is read only. */
	public static final byte INS_READ_ONLY = 2;

	/** The field is dirty. */
	public static final byte INS_DIRTY = 4;

}
