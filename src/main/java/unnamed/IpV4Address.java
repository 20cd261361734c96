package unnamed;

public final class IpV4Address implements Comparable
{
    public final String addressText;
    public final long lowerBound;
    public final long upperBound;
    public final int prefixLength;
    public final int address;

    public IpV4Address(String ipText)
    {
        this.addressText = ipText;
        String[] parts = ipText.split("/");
        String addressPart = parts[0];
        // Text without a slash has no parts[1], so parsing it throws
        // ArrayIndexOutOfBoundsException.
        String prefixPart = parts[1];
        this.prefixLength = Integer.parseInt(prefixPart);
        this.lowerBound = DisplayUtils.ipToLong(addressPart) & DisplayUtils.ipToLong(DisplayUtils.prefixToMask(prefixPart));
        this.upperBound = DisplayUtils.ipToLong(DisplayUtils.longToIp((DisplayUtils.ipToLong(addressPart) & DisplayUtils.ipToLong(DisplayUtils.prefixToMask(prefixPart))) + ~DisplayUtils.ipToLong(DisplayUtils.prefixToMask(prefixPart))));
        String[] octets = addressPart.split("\\.");
        this.address = (Integer.parseInt(octets[0]) << 24 | Integer.parseInt(octets[1]) << 16 | Integer.parseInt(octets[2]) << 8) | Integer.parseInt(octets[3]);
    }

    @Override
    public final int compareTo(Object o)
    {
        IpV4Address other = (IpV4Address) o;
        return Integer.compare(this.address, other.address);
    }

    @Override
    public final String toString()
    {
        return "IPv4Address{" + "addrStr='" + this.addressText + '\'' + ", mask=" + this.prefixLength + ", addr=" + this.address + ", lower=" + this.lowerBound + ", higher=" + this.upperBound + '}';
    }
}
