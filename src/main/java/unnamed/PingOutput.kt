/*
 * One mutable buffer per instance that grows with each line; nothing here clears it.
 */
package unnamed

/**
 * What a PingTask has printed so far: every output line, appended as it arrives.
 */
class PingOutput {
    val buffer = StringBuilder()
}
