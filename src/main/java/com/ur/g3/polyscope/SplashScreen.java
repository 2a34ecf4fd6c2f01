/*
 * Shows a splash window with a progress bar while the main GUI initializes, then hands focus to
 * the main GUI. The single instance is created when the class loads, and its constructor starts a
 * background thread that polls every 250 ms. Progress is elapsed time measured against the
 * previous run's load time, read from and written back to a properties file. Time spent while a
 * dialog is showing is excluded, and after initialization the measured time is stored, the bar is
 * set to 100 and the main GUI is made visible.
 */
package com.ur.g3.polyscope;

import com.ur.lang.persist.WriteableModuleSettings;
import com.ur.resources.LogoImageResource;
import com.ur.swing.SwingUtil;
import com.ur.swing.g3.UniversalRobotsLookAndFeel;
import com.ur.util.Waiting;

import gui.main.URGUI;
import gui.tools.URDialogCreator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicProgressBarUI;

public final class SplashScreen extends JFrame {

    /**
     * Persists "splashScreenTimer" between runs so each start measures progress against the last
     * load time.
     */
    private static final WriteableModuleSettings settings = new WriteableModuleSettings("splash.properties");

    /**
     * Eager creation means loading this class is enough to open the splash and start tracking.
     */
    private static SplashScreen splashScreen = new SplashScreen();

    private JProgressBar loadingProgress;

    static{
           // Static blocks run in textual order, so this name is set only after the constructor
           // has already started the tracking thread.
           splashScreen.setName("SPLASH_SCREEN_NAME");
    }

    private SplashScreen() {
        initComponents();
        setLocationRelativeTo(null);
        loadingProgress.setValue(0);
        showSplash();
    }

    public static SplashScreen getInstance() {
        return splashScreen;
    }

    private void showSplash() {
        // Tracking runs on its own thread because it sleeps and blocks; bar updates go back
        // through invokeAndWait.
        new Thread() {
            @Override
            public void run() {
                splashScreen.setVisible(true);
                trackProgress();
                splashScreen.setVisible(false);
                splashScreen.dispose();
            }

            private void trackProgress() {
                long startTime = System.currentTimeMillis();
                long splashScreenTimer = getSplashScreenTimer();

                while (!URGUI.isInitialized()) {
                    if (URDialogCreator.isShowingADialog()) {
                         // time spent waiting for a dialog does not count as loading progress
                         long startWait = System.currentTimeMillis();
                         Waiting.until(new URDialogCreator.NoDialogShowing(), 2, TimeUnit.DAYS);
                         long waitedFor = System.currentTimeMillis() - startWait;
                         // Moving the start forward by the wait keeps dialog time out of the
                         // elapsed time: 5000 ms elapsed with 3000 ms in a dialog counts as 2000
                         // ms.
                         startTime += waitedFor;
                    } else {
                        // For example, 5000 ms elapsed against the default 25000 ms gives 20. A
                        // slower start can exceed 100, which the bar's model holds at its maximum.
                        updateProgress((float)(System.currentTimeMillis() - startTime) / splashScreenTimer * 100);
                        Waiting.pause(250, TimeUnit.MILLISECONDS);                  
                    }     
                }
                // The load time measured this run, without dialog waits, becomes the expected
                // duration for the next start.
                setSplashScreenTimer(System.currentTimeMillis() - startTime);
                updateProgress(100);
                Waiting.pause(250, TimeUnit.MILLISECONDS);
                URGUI.setVisibleAndRequestFocus();
            }
        }.start();
    }

    private long getSplashScreenTimer() {
        // Falls back to 25000 ms when no time has been recorded yet.
        return settings.properties().getLong("splashScreenTimer", 25000L);
    }

    private void setSplashScreenTimer(long time) {
        settings.properties().setProperty("splashScreenTimer", time + "");
        try {
            // A write failure is only printed, so the next run falls back to the earlier or
            // default value.
            settings.write();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void updateProgress(final float tick) {
        // Blocks the tracking thread until the event thread has set the value, so updates are
        // applied in order.
        SwingUtil.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                loadingProgress.setValue((int) tick);
            }
        });
    }

    private void initComponents() {
        // Closing the splash window ends the whole application.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setResizable(false);
        setUndecorated(true);
        setLayout(new BorderLayout());

        JLabel splashImage = new JLabel();
        loadingProgress = new JProgressBar();

        loadingProgress.setStringPainted(true);
        loadingProgress.setBorder(BorderFactory.createEmptyBorder());
        loadingProgress.setBackground(Color.WHITE);
        loadingProgress.setForeground(UniversalRobotsLookAndFeel.UNIVERSAL_ROBOTS_BLUE);
        // Black text is used over both the filled and the unfilled parts of the bar.
        loadingProgress.setUI(new BasicProgressBarUI() {
            @Override
            protected Color getSelectionForeground() {
                return Color.black;
            }

            @Override
            protected Color getSelectionBackground() {
                return Color.black;
            }
        });
        loadingProgress.setFont(new Font("DejaVu", Font.PLAIN, 10));
        splashImage.setHorizontalAlignment(SwingConstants.CENTER);
        splashImage.setIcon(LogoImageResource.splash());

        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add(loadingProgress, BorderLayout.NORTH);
        bottomPanel.setBackground(Color.WHITE);
        add(splashImage, BorderLayout.CENTER);
        add(bottomPanel, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Calling getInstance loads the class, which alone shows the splash.
     */
    public static void main(String[] args) {
        getInstance();
    }
}
