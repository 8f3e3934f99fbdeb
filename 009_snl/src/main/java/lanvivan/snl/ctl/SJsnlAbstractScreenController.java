package lanvivan.snl.ctl;

/**
 * 画面挙動に関するコントローラです。
 *
 */
public abstract class SJsnlAbstractScreenController {
}
