package unnamed;

/**
 * Per-node label, equality test between two nodes, and weight.
 */
public interface NodeHelper {
    String label(Node node);

    boolean sameAs(Node node, Node node2);

    int weight(Node node);
}
