package unnamed;

/**
 * What a soft key or a callback does when it is chosen.
 */
public interface Action {

    void perform();
}
