// Stand-in for the host program's start: splash, injector from the plug-in's ServiceBinderImpl, main window, startups,
// then the host's and the robot's events typed on standard input.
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
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.installation.InstallationComponent;
import com.ur.polyscope.security.UserRoleManager;
import com.ur.polyscope.security.UserRoleManager.UserRole;
import com.ur.safety.SafetyOperationalModeService;
import com.ur.safety.threepositionenabling.SafetyOperationalMode;
import com.ur.swing.CardPanelMappedContribution;
import com.ur.swing.SwingUtil;
import com.ur.swing.extensible.ExtensionPointServiceBinder;
import com.ur.swing.extensible.FooterExtension;
import com.ur.swing.extensible.MenuExtension;
import com.ur.swing.extensible.VerticalPlacementExtension;
import com.ur.swing.g3.GlassPaneHeaderToolBar;
import com.ur.swing.g3.UniversalRobotsLookAndFeel;
import com.ur.view.hmc.ControllerSimulation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JFrame;

public class URGUI {
    private static volatile boolean initialized;
    private static JFrame frame;

    public static void main(String[] args) {
        UniversalRobotsLookAndFeel.install();
        SplashScreen.getInstance();
        // Loaded off the event thread, so the splash's progress updates reach the bar meanwhile.
        final Builder builder = build();
        SwingUtil.invokeAndWait(new Runnable() {
            @Override
            public void run() {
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
        Thread commands = new Thread(() -> readCommands(builder), "commands");
        commands.setDaemon(true);
        commands.start();
    }

    /**
     * Acts on each line typed on standard input, on the event thread: "role NAME" sets the user role, "mode NAME"
     * (with "ui" or "io": what drives it) the safety operational mode; any other line is a script for the controller.
     */
    private static void readCommands(Builder builder) {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                final String command = line.trim();
                SwingUtil.invokeAndWait(() -> act(builder, command));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void act(Builder builder, String command) {
        String[] words = command.split("\\s+");
        try {
            if (words[0].equals("role")) {
                builder.get(UserRoleManager.class).setUserRole(UserRole.valueOf(words[1]));
            } else if (words[0].equals("mode")) {
                SafetyOperationalMode mode = SafetyOperationalMode.valueOf(words[1]);
                String drivenBy = words.length > 2 ? words[2] : "";
                SafetyOperationalModeService service = builder.get(SafetyOperationalModeService.class);
                service.setDrivenBy(drivenBy.equals("ui"), drivenBy.equals("io"));
                service.setMode(mode);
            } else {
                builder.get(ControllerInterface.class).runScript(command);
            }
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            System.out.println("No such " + words[0] + ": " + command);
        }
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
