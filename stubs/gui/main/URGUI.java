// Stand-in for the host program's start: splash, injector from the plug-in's ServiceBinderImpl, main window, startups.
package gui.main;

import com.google.inject.AbstractModule;
import com.google.inject.Module;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;
import com.google.inject.util.Modules;
import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.DashBoardServer;
import com.ur.g3.ServiceBinderImpl;
import com.ur.g3.polyscope.SplashScreen;
import com.ur.injection.Builder;
import com.ur.lang.react.Recipe;
import com.ur.monitor.Source;
import com.ur.monitor.model.RobotMode;
import com.ur.polyscope.application.ConfigureTcpViewComponent;
import com.ur.polyscope.application.PayloadViewComponent;
import com.ur.polyscope.application.ViewComponent;
import com.ur.polyscope.installation.InstallationComponent;
import com.ur.swing.CardPanelMappedContribution;
import com.ur.swing.SwingUtil;
import com.ur.swing.extensible.ExtensionPointServiceBinder;
import com.ur.swing.extensible.FooterExtension;
import com.ur.swing.extensible.MenuExtension;
import com.ur.swing.extensible.VerticalPlacementExtension;
import com.ur.swing.g3.GlassPaneHeaderToolBar;
import com.ur.swing.g3.UniversalRobotsLookAndFeel;
import com.ur.view.hmc.ControllerSimulation;

import javax.swing.JFrame;

public class URGUI {
    private static volatile boolean initialized;
    private static JFrame frame;

    public static void main(String[] args) {
        UniversalRobotsLookAndFeel.install();
        SplashScreen.getInstance();
        SwingUtil.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                Builder builder = build();
                frame = new JFrame("Teach pendant");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.add(builder.get(MainPanel.class));
                frame.setSize(1024, 768);
                GlassPaneHeaderToolBar.install(frame);
                for (OnStartup each : builder.getExtensions(OnStartup.class)) {
                    each.run();
                }
                ControllerSimulation.start();
                DashBoardServer.start(builder.getExtensions(DashBoardAction.class));
            }
        });
        initialized = true;
    }

    /**
     * Builds the injector from the plug-in (bind, then load), with the modules of any other plug-ins, and delivers
     * the extension points' contributions.
     */
    public static Builder build(Module... otherPlugins) {
        Builder builder = Builder.create(Modules.combine(Modules.combine(otherPlugins), new HostModule()), new ServiceBinderImpl());
        ExtensionPointServiceBinder.deliver(builder);
        return builder;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setVisibleAndRequestFocus() {
        SwingUtil.invokeLater(new Runnable() {
            @Override
            public void run() {
                frame.setVisible(true);
                frame.requestFocus();
            }
        });
    }

    /** The host's own bindings: the sets a plug-in may leave empty, the named views and the robot mode recipe. */
    private static class HostModule extends AbstractModule {
        @Override
        protected void configure() {
            ExtensionPointServiceBinder.bindRegistry(binder());
            Multibinder.newSetBinder(binder(), MenuExtension.class);
            Multibinder.newSetBinder(binder(), VerticalPlacementExtension.class);
            Multibinder.newSetBinder(binder(), CardPanelMappedContribution.class);
            Multibinder.newSetBinder(binder(), DashBoardAction.class);
            Multibinder.newSetBinder(binder(), FooterExtension.class);
            Multibinder.newSetBinder(binder(), OnStartup.class);
            Multibinder.newSetBinder(binder(), MainPanel.CardPanelContribution.class);
            Multibinder.newSetBinder(binder(), InstallationComponent.class);
            bind(ViewComponent.class).annotatedWith(Names.named("g3-initialize-robot-payload")).to(PayloadViewComponent.class);
            bind(ViewComponent.class).annotatedWith(Names.named("g3-initialize-robot-configure-tcp")).to(ConfigureTcpViewComponent.class);
            bind(new TypeLiteral<Recipe<RobotMode>>() {
            }).annotatedWith(Source.class).toInstance(ControllerSimulation.robotModeRecipe());
        }
    }
}
