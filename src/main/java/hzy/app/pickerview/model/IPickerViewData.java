/*
 * Contract for picker items: supplies the text that a wheel row shows.
 */
package hzy.app.pickerview.model;

/**
 * 选择器中显示的条目
 */
public interface IPickerViewData {
    String getPickerViewText();
}
