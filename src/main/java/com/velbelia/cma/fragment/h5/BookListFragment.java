/*
 * Lists books in a web view and turns a book tap reported by page JavaScript into message 0 for
 * BookListHandler, which opens the detail screen. The handler is created in createView ahead of
 * the base view setup, and checkLogin always blanks the token and returns true.
 */
package com.velbelia.cma.fragment.h5;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbelia.cma.base.MyBaseHtmlFragment;
import com.velbelia.cma.fragment.h5.js.BookJSHandle;
import com.velbelia.cma.fragment.h5.js.BookJSHandle.OnHtmlClickListener;

public class BookListFragment extends MyBaseHtmlFragment implements OnHtmlClickListener {

    private Handler handler;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler = new BookListHandler(this);
        return super.createView(inflater, container, savedInstanceState);
    }

    @Override
    protected String getBaseUrl() {
        return "http://m.examsite.example/kaoshi/clientbook/listBooks.do?type=CMA";
    }

    @Override
    protected boolean checkLogin() {
        token = "";
        return true;
    }

    @Override
    protected void setupViews() {
        webView.addJavascriptInterface(new BookJSHandle(this), "JSHandle");
    }

    @Override
    public void onClickBook(String url, String title) {
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putString("title", title);
        // JavaScript bridge calls arrive off the main thread, so the url and title travel in a
        // bundle on message 0 to the handler's thread.
        Message msg = handler.obtainMessage(0);
        msg.setData(b);
        handler.sendMessage(msg);
    }
}
