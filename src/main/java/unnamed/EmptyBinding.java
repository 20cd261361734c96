package unnamed;

/**
 * Implementation of BindingTag that has no members or state.
 */
public final class EmptyBinding implements BindingTag {
}
