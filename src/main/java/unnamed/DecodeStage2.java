/*
 * Lists six stages, INITIALIZE through FINISHED, in declaration order.
 */
package unnamed;

public enum DecodeStage2
{
    INITIALIZE, RESOURCE_CACHE, DATA_CACHE, SOURCE, ENCODE, FINISHED
}
