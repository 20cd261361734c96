package unnamed;

/**
 * Holds an effect's transform and keyframe providers for position, scale, rotation and opacity,
 * plus key tables built from "ef" and from "nm" and "v".
 */
public final class EffectValues
{
    public static final Pkcs12Result EFFECT_KEY = Pkcs12Result.quoteStrings("ef");
    public static final Pkcs12Result NAME_VALUE_KEYS = Pkcs12Result.quoteStrings(new String[]{"nm", "v"});
    public FloatValueProvider transform;
    public KeyframeProvider position;
    public KeyframeProvider scale;
    public KeyframeProvider rotation;
    public KeyframeProvider opacity;
}
