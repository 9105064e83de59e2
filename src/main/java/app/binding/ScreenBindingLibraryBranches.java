/*
 * Builds a set of suppliers in one constructor. Each argument is wrapped in a providers.* or
 * composed.* class, and most results pass through inject.Scoped.of. The results are kept in the
 * public final fields root and slotB to slotS. Later suppliers take earlier ones as inputs, so the
 * order of assignment matters. The class has no methods besides the constructor.
 */
package app.binding;

import io.sentry.V0_2;
import app.config.EventReportFactory;
import settings.ErrorCatalog;
import settings.EnvironmentType;
import supply.ValueSupplier;
import composed.PairedProvider;

// The second constructor that R8 merged into ScreenBinding: a library's Dagger component (scoped suppliers
// of consent, media and event-report providers). Moved here unchanged; this file stays out of the build.
public final class ScreenBindingLibraryBranches {
    /**
     * The fields are typed Object, so each later use as a supplier needs a cast to ValueSupplier
     * or, for slotM, to providers.ModuleProvider.
     */
    public final Object root;
    public final Object slotB;
    public final Object slotC;
    public final Object slotD;
    public final Object slotE;
    public final Object slotF;
    public final Object slotG;
    public final Object slotH;
    public final Object slotI;
    public final Object slotJ;
    public final Object slotK;
    public final Object slotL;
    public final Object slotM;
    public final Object slotN;
    public final Object slotO;
    public final Object slotP;
    public final Object slotQ;
    public final Object slotR;
    public final Object slotS;

    public ScreenBindingLibraryBranches(
            io.realm.y_2 eventReportClient_0,
            ErrorCatalog errorCatalog_0,
            EventReportFactory eventReportFactory_0,
            ErrorCatalog errorCatalog_1,
            core.AppModule appModule_0,
            EnvironmentType contentSubtypeIndicator_0,
            io.realm.internal.k_2 mediaResourceHelper_0,
            io.realm.y_2 eventReportClient_1,
            EnvironmentType contentSubtypeIndicator_1,
            V0_2 consentFlow_0,
            shared.SharedModule baseLayoutSharedViewModel_0
    ) {
        // The scoped factory supplier is root and also an input of slotB, slotG, slotN and the
        // three media suppliers, so it is built first.
        ValueSupplier eventReportFactory_1 = inject.Scoped.of(new inject.ModuleFactory(eventReportFactory_0, 2));
        this.root = eventReportFactory_1;
        this.slotB = inject.Scoped.of(new composed.DependentProvider(eventReportFactory_1, 2));
        // clientSupplier names the same supplier as eventReportClient_2; slotC receives it
        // together with the raw client it was built from.
        ValueSupplier eventReportClient_2 = inject.Scoped.of(new inject.ModuleFactory(eventReportClient_0, 3));
        ValueSupplier clientSupplier = eventReportClient_2;
        this.slotC = inject.Scoped.of(new composed.DependentProvider(eventReportClient_0, clientSupplier, 7));
        // slotD, slotE and the unkept catalog supplier come from the same catalog with tags 1, 0
        // and 2, and all three must exist before slotF combines them.
        this.slotD = inject.Scoped.of(new providers.ModuleProvider(errorCatalog_0, 1));
        this.slotE = inject.Scoped.of(new providers.ModuleProvider(errorCatalog_0, 0));
        ValueSupplier catalogSupplier = inject.Scoped.of(new providers.ModuleProvider(errorCatalog_0, 2));
        this.slotF = inject.Scoped.of(new composed.CompositeProvider((ValueSupplier) this.slotD, (ValueSupplier) this.slotE, catalogSupplier, 1));
        this.slotG = inject.Scoped.of(new composed.DependentProvider(errorCatalog_1, (ValueSupplier) this.root, 6));
        this.slotH = inject.Scoped.of(new providers.AppModuleProvider(appModule_0, 0));
        this.slotI = inject.Scoped.of(new providers.AppModuleProvider(appModule_0, 1));
        this.slotJ = inject.Scoped.of(new providers.ConsentProvider(consentFlow_0, 0));
        // slotK reads slotJ, so slotJ must be assigned first; the unkept supplier after it reads
        // slotK in turn.
        this.slotK = inject.Scoped.of(new composed.DependentProvider(contentSubtypeIndicator_0, (ValueSupplier) this.slotJ, 4));
        // Result is not kept
        inject.Scoped.of(new composed.DependentProvider(contentSubtypeIndicator_0, (ValueSupplier) this.slotK, 3));
        this.slotL = inject.Scoped.of(new providers.ConsentProvider(consentFlow_0, 1));
        ValueSupplier mediaSupplier0 = inject.Scoped.of(new providers.MediaProvider(
                mediaResourceHelper_0,
                (ValueSupplier) this.root,
                0
        ));
        // Unlike its neighbours, slotM is not passed to inject.Scoped.of; the cast to
        // providers.ModuleProvider when slotP is built relies on it staying the bare provider.
        this.slotM = new providers.ModuleProvider(eventReportClient_1, 3);
        this.slotN = inject.Scoped.of(new composed.CompositeProvider(mediaSupplier0, (ValueSupplier) this.root, (ValueSupplier) this.slotM, 0));
        // The three media suppliers differ only in their tag (0, 1 and 2) and share the media
        // helper and root.
        ValueSupplier mediaSupplier1 = inject.Scoped.of(new providers.MediaProvider(
                mediaResourceHelper_0,
                (ValueSupplier) this.root,
                1
        ));
        this.slotO = inject.Scoped.of(new composed.DependentProvider(mediaSupplier1, 1));
        // Result is not kept
        inject.Scoped.of(defaults.DefaultProvider.INSTANCE);
        ValueSupplier mediaSupplier2 = inject.Scoped.of(new providers.MediaProvider(
                mediaResourceHelper_0,
                (ValueSupplier) this.root,
                2
        ));
        this.slotP = inject.Scoped.of(new PairedProvider(mediaSupplier2, (providers.ModuleProvider) this.slotM));
        // The shared module yields three suppliers, with tags 0, 2 and 1. Only tag 0 feeds another
        // provider, slotQ, together with the factory.
        ValueSupplier layoutSupplier = inject.Scoped.of(new providers.SharedModuleProvider(
                baseLayoutSharedViewModel_0,
                0
        ));
        this.slotQ = inject.Scoped.of(new composed.DependentProvider(eventReportFactory_0, layoutSupplier, 5));
        this.slotR = inject.Scoped.of(new providers.SharedModuleProvider(
                baseLayoutSharedViewModel_0,
                2
        ));
        this.slotS = inject.Scoped.of(new providers.SharedModuleProvider(
                baseLayoutSharedViewModel_0,
                1
        ));
    }

}
