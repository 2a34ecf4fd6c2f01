package com.ur.g3.polyscope;

import com.ur.i18n.TextResource;
import com.ur.lang.EqualsUtil;
import com.ur.lang.PrimitiveUtils;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.resources.ImageResource;
import com.ur.swing.g3.DualValueSlider;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.hmc.ControllerSocketSender;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows one of three cards: the speed slider (NORMAL), an empty panel (EMPTY) or a pause sign
 * (PAUSED), switched by robot state updates and by showSpeedSlider.
 */
@Singleton
public class G3SpeedPanel extends JPanel {

    /**
     * Component name of the speed slider.
     */
    public static final String SPEED_SLIDER = "speedSlider." +G3SpeedPanel.class.getName();

    private final TextResource textResource;

    private SpeedSliderModel model;

    /**
     * The last card chosen by a state update, NORMAL or PAUSED. showSpeedSlider does not change
     * it, and enableSpeedSlider restores it.
     */
    private SpeedSliderType lastType = SpeedSliderType.NORMAL;

    /**
     * Null until the first showType call, so isShowing is false for every type until then,
     * although CardLayout already displays the first card added.
     */
    private SpeedSliderType activeType;

    private JLabel speedLabel;
    private JLabel pausedLabel;
    private DualValueSlider speedSlider;
    private JPanel speedSliderPanel;
    private JLabel speedPercentage;

    @Inject
    public G3SpeedPanel(TextResource textResource) {
        this.textResource = textResource;
        model = new SpeedSliderModel();
        initComponents();
        // Registered after initComponents, so a state update never finds the child components
        // unset.
        EventNotificationService.register(this, RobotStateListener.class, new UpdateSpeedPanel());
    }

    /**
     * Strips the sign from negative zero, e.g. "-0.00" becomes "0.00", and leaves the label
     * untouched when the text is equal.
     */
    public static void setText(final JLabel field, String text) {

        // handle minus zero strings
        if (EqualsUtil.equalsOneOf(text, new String[]{"-0.0", "-0.00", "-0.000", "-0.0000"})) {
            text = text.substring(1);
        }
        // only change text if it has really changed
        if (!EqualsUtil.equals(field.getText(), text)) {
            field.setText(text);
        }
    }

    /**
     * Shows the speed slider, or the empty panel when hidden.
     * @param showSpeedSlider
     */
    public void showSpeedSlider(boolean showSpeedSlider) {
        if (showSpeedSlider) {
            showType(SpeedSliderType.NORMAL);
        } else {
            showType(SpeedSliderType.EMPTY);
        }
    }

    /**
     * Here we enable/disable the speed slider
     *
     * @param enableSpeedSlider
     */
    public void enableSpeedSlider(boolean enableSpeedSlider) {
        // Showing lastType here replaces an EMPTY card set through showSpeedSlider.
        showType(lastType);
        speedLabel.setEnabled(enableSpeedSlider);
        // A disabled slider is hidden as well as greyed out.
        speedSlider.setVisible(enableSpeedSlider);
        speedSlider.setEnabled(enableSpeedSlider);
        speedPercentage.setEnabled(enableSpeedSlider);
        pausedLabel.setEnabled(enableSpeedSlider);

    }
    
   
    
    @Override
    public Component getComponentAt(Point p) {
        // While the panel is disabled, no point resolves to a child component.
        if (isEnabled()) {
            return super.getComponentAt(p);
        } else {
            return null;
        }
    }

    /**
     * Updates the speed panel on a RobotState change.
     *
     * @param robotState : the robot
     */
    private void updateSpeedPanel(RobotState robotState) {
        setSpeedSliderIfSpeedFractionIsDifferent(robotState);
        updateDisplayedSpeedInLabel(robotState);

        // Speed fractions below 0.00001 count as zero. A paused program or a safety mode outside
        // the mobile set also shows the pause sign.
        boolean isPaused = robotState.speedFraction < 0.00001 || robotState.programPaused || !isRobotInMobileSafetyMode(robotState);
        // True when the card disagrees with the state: NORMAL shown while paused, or anything else
        // shown while running, including no card chosen yet.
        boolean isUpdateNeeded = isShowing(SpeedSliderType.NORMAL) == isPaused;

        // While EMPTY is shown, state updates never switch the card away from it.
        if (isUpdateNeeded && !isShowing(SpeedSliderType.EMPTY)) {

            if (isPaused) {
                lastType = SpeedSliderType.PAUSED;
                showType(lastType);
            } else {
                lastType = SpeedSliderType.NORMAL;
                showType(lastType);
            }
        }
    }

    /**
     * Shows the previous speed slider (saved at {@link #lastType}).
     */
    protected void showPreviousSpeedSlider() {
        switch (lastType) {
            case NORMAL:
                showType(SpeedSliderType.NORMAL);
                break;
            case PAUSED:
                showType(SpeedSliderType.PAUSED);
                break;
            case EMPTY:
                showType(SpeedSliderType.EMPTY);
                break;
        }
    }

    /**
     *
     * @param robotState : the robot
     *
     * @return true if the robot safety mode is one of the mobile ones
     * {NORMAL, REDUCED, RECOVERY, VALIDATE_JOINT_ID}
     */
    private boolean isRobotInMobileSafetyMode(RobotState robotState) {
        return EqualsUtil.equalsOneOf(robotState.masterSafetyState,
                new SafetyMode[]{SafetyMode.NORMAL, SafetyMode.REDUCED, SafetyMode.RECOVERY, SafetyMode.VALIDATE_JOINT_ID});
    }

    /**
     * Uses the given robotState to update the speed slider's label.
     *
     * @param robotState : the RobotState of the robot we are monitoring.
     */
    
    protected void updateDisplayedSpeedInLabel(RobotState robotState) {
        String newSpeedSliderTextValue = generateSpeedText(robotState);
        setText(speedPercentage, newSpeedSliderTextValue);
    }

    private String generateSpeedText(RobotState robotState) {
        // Truncates, e.g. a fraction of 0.756 gives "75%".
        int desiredSpeedPercentage = (int) (robotState.speedFraction * 100);
        String newSpeedSliderTextValue = desiredSpeedPercentage + "%";
        if (robotState.programRunning) {
            String actualSpeedPercentage = createActualSpeedPercentage(robotState, desiredSpeedPercentage);
            newSpeedSliderTextValue += actualSpeedPercentage;
        }
        return newSpeedSliderTextValue;
    }

    private String createActualSpeedPercentage(RobotState robotState, int desiredSpeedPercentage) {
        // E.g. desired 80 and scaling 0.5 gives " (40%)"; with scaling 1.0 nothing is appended.
        int actualSpeedPercentage = (int) (robotState.speedScaling * desiredSpeedPercentage);
        if (actualSpeedPercentage != desiredSpeedPercentage) {
            return " (" + actualSpeedPercentage + "%)";
        } else {
            return "";
        }
    }

    /**
     * Shows the selected speed slider type and hides the rest.
     *
     * @param speedSliderType : the type we want to show in the panel
     */
    protected void showType(SpeedSliderType speedSliderType) {
        CardLayout cardLayout = (CardLayout) getLayout();
        cardLayout.show(this, speedSliderType.name());
        activeType = speedSliderType;
    }

    /**
     * Updates the value, indicator and upper limit of the speed slider
     * according to the robot state. Each is only updated if its new value
     * differs from the current one.
     *
     * @param robotState : the source of new values to update the speed slider
     */
    private void setSpeedSliderIfSpeedFractionIsDifferent(RobotState robotState) {
        // Uses |= so that all four setters always run and the slider repaints once. setSpeedSlider
        // runs before setSpeedIndicator, whose visibility divides by the slider value.
        // hideSpeedIndicator runs last so a stopped program overrides that visibility.
        boolean needsRepaint = false;
        needsRepaint |= setSpeedSlider(robotState.speedFraction);
        // The indicator marks the actual speed, e.g. fraction 0.5 with scaling 0.8 sits at 0.4 of
        // the maximum.
        needsRepaint |= setSpeedIndicator(robotState.speedScaling * robotState.speedFraction);
        needsRepaint |= setSpeedLimit(robotState.speedFractionLimit);
        needsRepaint |= hideSpeedIndicator(robotState.programRunning);
        if (needsRepaint) {
            speedSlider.repaint();
        }
    }

    /**
     * Applies the scale of the teach speed slider to obtain the slider
     * value.
     *
     * @param speedFraction : the value obtained from the teach speed slider in
     * the range [0.0, 1.0]
     *
     * @return the speed scaled to the slider's maximum
     */
    protected int getTranslatedSpeedValue(double speedFraction) {
        // Truncates, e.g. 0.505 with a maximum of 100 gives 50.
        return (int) (speedFraction * speedSlider.getMaximum());
    }

    /**
     * Gets the value of teach speed slider as a fraction in the range [0.0,
     * 1.0]
     *
     * @return teach speed slider value as a fraction of the maximum
     */
    protected double getSpeedSliderValue() {
        return (double) speedSlider.getValue() / speedSlider.getMaximum();
    }

    double getActualSpeed() {
        // The slider value cancels out, leaving indicator divided by maximum: indicator 40, value
        // 80, maximum 100 gives 0.5 × 0.8 = 0.4.
        double indicatorDivision = (double) speedSlider.getIndicatorValue() / speedSlider.getValue();
        return indicatorDivision * getSpeedSliderValue();
    }

    /**
     * Updates the teach speed slider with the translated value of speedFraction
     *
     * @param speedFraction : the value to apply on the teach speed slider
     *
     * @return true if there was an update, otherwise returns false.
     */
    private boolean setSpeedSlider(double speedFraction) {
        int speedFractionInt = getTranslatedSpeedValue(speedFraction);
        speedFractionInt = PrimitiveUtils.between(speedFractionInt, speedSlider.getMinimum(), speedSlider.getMaximum());

        if (speedFractionInt != speedSlider.getValue()) {
            speedSlider.setValue(speedFractionInt);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Updates the indicator on the teach speed slider with the translated value
     * of speedFraction
     *
     * @param speedFraction : the value to apply on the indicator's value
     *
     * @return true if there was an update, otherwise returns false.
     */
    private boolean setSpeedIndicator(double speedFraction) {
        int speedFractionInt = getTranslatedSpeedValue(speedFraction);
        speedFractionInt = PrimitiveUtils.between(speedFractionInt, speedSlider.getMinimum(), speedSlider.getMaximum());

        if (speedSlider.getIndicatorValue() != speedFractionInt) {
            speedSlider.setIndicatorValue(speedFractionInt);
            // Shown only when the actual speed is at most 98% of the slider value, e.g. 49 of 50
            // shows it and 50 of 50 hides it. Recomputed only when the indicator value changes.
            double fractionOfDesired = (double) speedFractionInt / speedSlider.getValue();
            speedSlider.setIndicatorVisible(fractionOfDesired <= 0.98);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Updates the upper limit on the teach speed slider with the translated
     * value of speedFractionLimit
     *
     * @param speedFractionLimit : the value to apply as the upper limit
     *
     * @return true if there was an update, otherwise returns false.
     */
    private boolean setSpeedLimit(double speedFractionLimit) {
        // Unlike the value and the indicator, the limit is not clamped to the slider range.
        int speedLimit = getTranslatedSpeedValue(speedFractionLimit);
        if (speedLimit != speedSlider.getUpperLimit()) {
            speedSlider.setUpperLimit(speedLimit);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hides the speed indicator when no program is running
     *
     * @param isProgramRunning : true if program is running, false otherwise
     *
     * @return true if there was an update, otherwise returns false.
     */
    private boolean hideSpeedIndicator(boolean isProgramRunning) {
        // Reports a change on every update while no program runs, so the slider then repaints each
        // time.
        if (!isProgramRunning) {
            speedSlider.setIndicatorVisible(false);
            return true;
        } else {
            return false;
        }
    }

    String getSpeedAsText() {
        return speedPercentage.getText();
    }

    public boolean isShowing(SpeedSliderType type) {
        return activeType == type;
    }

    @Override
    public void setBackground(Color c) {
        // Swing can call this from the JPanel constructor before initComponents has built the
        // children. Only the children are recoloured, never the panel itself.
        if (speedPercentage != null) {
            speedPercentage.setBackground(c);
            speedLabel.setBackground(c);
            speedSlider.setBackground(c);
            speedSliderPanel.setBackground(c);
        }
    }

    @Override
    public void setForeground(Color c) {
        if (speedPercentage != null) {
            speedPercentage.setForeground(c);
            speedLabel.setForeground(c);
            speedSlider.setForeground(c);
            speedSliderPanel.setForeground(c);
        }
    }

    protected DualValueSlider getSpeedSlider() {
        return speedSlider;
    }

    protected JLabel getSpeedPercentage() {
        return speedPercentage;
    }

    protected JPanel getSpeedSliderPanel() {
        return speedSliderPanel;
    }

    private void initComponents() {
        speedSliderPanel = new javax.swing.JPanel();
        speedSlider = new com.ur.swing.g3.DualValueSlider();
        speedLabel = new javax.swing.JLabel();
        speedPercentage = new javax.swing.JLabel();
        JPanel speedSliderHiddenPanel = new JPanel();
        JPanel pausedSignPanel = new JPanel();

        pausedLabel = new JLabel(ImageResource.pause());

        pausedLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        
        setLayout(new java.awt.CardLayout());

        speedSliderPanel.setLayout(new java.awt.GridBagLayout());

        speedSlider.setMajorTickSpacing(2);
        // The slider cannot go below 2, so the lowest speed the user can set is 2 divided by the
        // maximum.
        speedSlider.setMinimum(2);
        speedSlider.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 5));
        speedSlider.setPreferredSize(new java.awt.Dimension(100, 27));
        speedSlider.setName(SPEED_SLIDER);
        // Press and drag send throttled speed changes. Release always sends the final value and
        // then a speed limit increase.
        speedSlider.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                if (speedSlider.isEnabled()) {
                    speedSliderActionPerformed();
                }
            }

            public void mouseReleased(java.awt.event.MouseEvent evt) {
                if (speedSlider.isEnabled()) {
                    speedSliderAdjustmentCompleted();
                }
            }
        });
        speedSlider.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(MouseEvent evt) {
                if (speedSlider.isEnabled()) {
                    speedSliderActionPerformed();
                }
            }
        });

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        speedSliderPanel.add(speedSlider, gridBagConstraints);

        speedLabel.setText(textResource.Speed());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 2);
        speedSliderPanel.add(speedLabel, gridBagConstraints);

        // Placeholder until the first state update. The fixed preferred size keeps the row from
        // shifting as the text length changes.
        speedPercentage.setText("88% (100%)");
        speedPercentage.setPreferredSize(new java.awt.Dimension(82, 25));
        speedPercentage.setRequestFocusEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        speedSliderPanel.add(speedPercentage, gridBagConstraints);

        pausedSignPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        pausedSignPanel.setOpaque(false);
        pausedSignPanel.add(pausedLabel);
        speedSliderHiddenPanel.setOpaque(false);

        // Card names must match the enum names passed to showType. NORMAL is added first, so it is
        // the card visible before any showType call.
        add(speedSliderPanel, SpeedSliderType.NORMAL.name());
        add(speedSliderHiddenPanel, SpeedSliderType.EMPTY.name());
        add(pausedSignPanel, SpeedSliderType.PAUSED.name());
    }

    protected void speedSliderActionPerformed() {
        model.setSpeed(getSpeedSliderValue());
    }

    protected void speedSliderAdjustmentCompleted() {
        model.adjustmentCompleted(getSpeedSliderValue());
    }

    protected static enum SpeedSliderType {

        NORMAL, PAUSED, DISABLED, EMPTY
    }

    private static class SpeedSliderModel {

        private long speedChangeTime = 0;

        public void setSpeed(double newSpeed) {
            // Ignores positions within 0.01 of the latest reported speed fraction.
            if (!EqualsUtil.equals(newSpeed, RobotState.getLatestRobotState().speedFraction, 0.01)) {
                // Sends at most once per 90 ms while dragging. Skipped positions are dropped, and
                // the release sends the final one.
                if ((System.currentTimeMillis() - speedChangeTime) > 90) {
                    applySpeedChange(newSpeed);
                }
            }
        }

        public void adjustmentCompleted(double value) {
            applySpeedChange(value);
            // Always follows the final speed change.
            ControllerSocketSender.sendIncreaseSpeedLimit();
        }

        private void applySpeedChange(double value) {
            ControllerSocketSender.sendSetSpeed(value);
            speedChangeTime = System.currentTimeMillis();
        }
    }
    private final class UpdateSpeedPanel implements RobotStateListener {

        @Override
        public void updateRobotState(RobotState robotState) {
            updateSpeedPanel(robotState);
        }
    }
}
