/*
 * Normalizes a CPU name by trimming both ends and collapsing any run of whitespace, tabs included,
 * into one space, so "  Model \t X  " becomes "Model X".
 */
package unnamed

/**
 * The CPU model as the device report sends it: the name read from /proc/cpuinfo without the
 * surrounding blanks and with runs of blanks made one space.
 */
object CpuModelFormatter {
    @JvmStatic
    fun format(cpuName: String): String = cpuName.trim().replace(Regex("\\s+"), " ")
}
