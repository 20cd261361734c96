/*
 * Names three decode stages, from setup through switching services to decoding data.
 */
package unnamed;

public enum DecodeStage {
    INITIALIZE,
    SWITCH_TO_SOURCE_SERVICE,
    DECODE_DATA
}
