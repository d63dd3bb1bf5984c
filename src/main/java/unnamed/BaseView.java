package unnamed;

/**
 * Common type of the screens StockPresenter reports to; each screen implements the narrower view
 * interface of the calls it makes.
 */
public interface BaseView {
}
