package app.completion2;

/**
 * 显示代码补全的视图
 */
public interface CompleteView {

    /**
     * Called with the item's adapter position and the item itself. Null items are never passed on.
     */
    interface CompleteItemClickListener {
        /**
         * 补全项被点击
         * @param position 补全选项的位置
         * @param completeItem 补全项
         */
        void onItemClick(int position, CompleteItem completeItem);
    }

    void setCompleteItemFontSize(int fontSize);


}
