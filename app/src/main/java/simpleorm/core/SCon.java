package simpleorm.core;

/**
 * Gives access to the SimpleORM constants by implementing SConstants.
 **/
public class SCon implements SConstants
{
}
