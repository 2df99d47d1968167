package unnamed;

public interface Callback
{
    void apply(final String first, final String second) throws Exception;
}
