/*
 * Holds the focus, operation, raw text, names and dialog info that ActionAnalyser fills from one
 * recognition result.
 */
package unnamed;

class ActionSlots {
String focus;
String operation;
String rawText;
String[] names;
String dialogInfo;
final ActionAnalyser owner;
ActionSlots(ActionAnalyser ah) {
    owner=ah;
    focus = "";
    operation = "";
    rawText = "";
    names = null;
    dialogInfo = null;
}
}
