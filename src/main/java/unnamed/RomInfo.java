package unnamed;

/**
 * Device ROM name and version (kind 11; toString "RomInfo{name=..., version=...}"), cached in
 * DomainHelper.kt's romInfo. primary holds the name, secondary the version. The other roles R8
 * merged under this name are in RomInfoCopy.java.
 */
public final class RomInfo {
    public final int kind;
    public Object primary;
    public Object secondary;

    public RomInfo(int kind, Object secondary, Object primary) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    public RomInfo(int kind, boolean unused) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 11:
                return TextBuilders.appendTwoStrings(new StringBuilder("RomInfo{name=").append((String) this.primary).append(", version="), (String) this.secondary, "}");
            default:
                return super.toString();
        }
    }

    public RomInfo(Object primary, Object secondary, int kind, boolean unused) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }
}
