package unnamed;

import android.content.DialogInterface;

// 长按弹出对象按钮监听器
class RemindOperationListener implements DialogInterface.OnClickListener{
    final RemindLongClickListener parent;
    RemindOperationListener(RemindLongClickListener parent) {
        this.parent = parent;
    }
    public void onClick(DialogInterface dialog, int which) {
        // Indexes follow the entries array order; any other value is ignored.
        switch (which) {
            case 0: // 查看
                parent.adapter.startEditActivity(parent.position);
                break;

            case 1: // 打开/关闭操作
                parent.adapter.refreshItem(parent.position);
                break;

            case 2: // 删除
                parent.adapter.deleteItem(parent.position);
                break;
        }
    }
    
}
