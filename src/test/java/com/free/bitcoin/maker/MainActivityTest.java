package com.free.bitcoin.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.free.bitcoin.maker.ui.MainActivity;
import com.king.rootchecker.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestBase {

    @Test
    public void launchShowsBalance() {
        Wallet.getInstance(app).setBalance(7);
        ActivityController<MainActivity> main = launch();
        assertEquals("Wallet: 7 Free Tokens", text(main.get(), R.id.balance));
        assertTrue(MainActivity.isActive);
        main.pause();
        assertFalse(MainActivity.isActive);
    }
}
