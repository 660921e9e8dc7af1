// Stand-in for a Play Core internal marker type (a constructor tag of its generated component code; carries nothing).
package app.update;

final class ComponentModuleTag {
    private ComponentModuleTag() { }
}
