/*
 * Backs a list of saved logins. Each row shows the account's userName and has a delete button.
 * Taps on the row or the button are forwarded to the AccountPickListener with that row's
 * AuthRequest. The adapter reads the list passed in without copying it and never removes anything
 * itself. A deletion shows only after the owner changes that list and notifies the adapter.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.tysdk.utils.Ry;

import java.util.List;

import auth.AuthRequest;

/**
 * 已保存账号列表：点一行选中，点删除移除
 */
public class AccountListAdapter extends BaseAdapter {
    /**
     * The caller's list, held by reference, so any change the caller makes is seen on the next
     * getView.
     */
    private List<AuthRequest> accounts;
    private Activity activity;
    private AccountPickListener pickListener;

    public AccountListAdapter(List<AuthRequest> accounts, Activity activity) {
        this.accounts = accounts;
        this.activity = activity;
    }

    public void setPickListener(AccountPickListener listener) {
        this.pickListener = listener;
    }

    public interface AccountPickListener {
        void onSelect(AuthRequest item);

        void onDelete(AuthRequest item);
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a brand-new row is inflated.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(Ry.layout.tysdkn_account_item, parent, false);
        }
        final AuthRequest item = accounts.get(position);
        ((TextView) convertView.findViewById(Ry.id.tysdkn_account_item_name)).setText(item.userName);
        // Both listeners are set again on every bind, because a recycled row may have shown
        // another account. Each listener captures this position's item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no pick listener set, taps are ignored. The listener is read at tap time,
                // so one set later still takes effect.
                if (pickListener != null) pickListener.onSelect(item);
            }
        });
        convertView.findViewById(Ry.id.tysdkn_account_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickListener != null) pickListener.onDelete(item);
            }
        });
        return convertView;
    }
}
