/*
 * Application startup that fills the static Configuration and PushNotifications settings, then
 * starts MRGS. onCreate runs SavesRestoringPortable.DoSmth first, and then initConfiguration. The
 * configuration runs before super.onCreate, so the values are already set when the parent class's
 * startup runs. The MRGS context and automatic transaction restore are set up last.
 */
package com.my.hustlecastle;

import com.my.hc.rpg.kingdom.simulator.lib.R;
import com.savegame.SavesRestoringPortable;

import ru.mail.mrgservice.MRGSBilling;
import ru.mail.mrgservice.MRGService;

public class HustleCastleApplication extends AndroidCoreApplication {
    private void initConfiguration() {
        Configuration.MRGS_APP_ID = "YOUR_MRGS_APP_ID";
        Configuration.MRGS_SECRET = "YOUR_MRGS_SECRET";

        Configuration.SUPPORT_SECRET = "YOUR_SUPPORT_SECRET";

        PushNotifications.activityClass = HustleCastleActivity.class;

        // Channel ids and names come from string resources, and the layout and view ids come from
        // the same lib R class the push service uses.
        Configuration.DEFAULT_NOTIFICATION_CHANNEL_ID = getString(R.string.default_notification_channel_id);
        Configuration.DEFAULT_NOTIFICATION_CHANNEL_NAME = getString(R.string.default_notification_channel_name);
        Configuration.IMPORTANT_NOTIFICATION_CHANNEL_ID = getString(R.string.important_notification_channel_id);
        Configuration.IMPORTANT_NOTIFICATION_CHANNEL_NAME = getString(R.string.important_notification_channel_name);

        Configuration.NOTIFICATION_TEXT_ID = R.id.text;
        Configuration.NOTIFICATION_TITLE_ID = R.id.title;
        Configuration.NOTIFICATION_ICON_ID = R.id.icon;
        Configuration.NOTIFICATION_LAYOUT_ID = R.layout.notification_custom;
    }

    @Override
    public void onCreate() {
        SavesRestoringPortable.DoSmth(this);
        initConfiguration();
        super.onCreate();
        MRGService.setAppContext(getApplicationContext());
        MRGSBilling.instance().autoRestoreTransactions(true);
    }
}
