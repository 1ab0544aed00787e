package fenmevik.core;

/**
 * Gives access to the FenmeVik constants by implementing SConstants.
 **/
public class SCon implements SConstants
{
}
