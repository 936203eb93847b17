/*
 * Builds a RecognizerResult for a manually chosen action by writing a biz_result XML document,
 * packing it to a string and wrapping it with version "1.1". Each branch assembles the same header
 * and a result node whose focus, operation and payload depend on the action. The focus comes from
 * the static HandleBlackboard and, for calls or messages started from the contacts focus, is
 * written back there, so calling this changes shared state that later readers see. An action that
 * matches no branch yields null.
 */
package com.iflytek.viafly.handle;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.util.xml.XmlDoc;
import com.iflytek.util.xml.XmlElement;
import com.iflytek.util.xml.XmlPacker;
import com.iflytek.viafly.handle.entities.HandleBlackboard;

import unnamed.Logger;

public class RecognizerResultFactory
{
    private static final String TAG = "RecognizerResultFactory";
    /**
     * data is read by position and cast to String, so too few elements raise
     * ArrayIndexOutOfBoundsException and non-String values raise ClassCastException; the
     * send-message branch needs two elements, the others one.
     */
    public static RecognizerResult newInstance(String action, Object... data)
    {
        RecognizerResult result = null;
        // Name selection and call or message requests share one layout: the selected name goes
        // into both rawtext and object/name.
        if (ManualSelectHandler.ACTION_SELECT_CONTACT_NAME.equals(action)
            || ManualSelectHandler.ACTION_CALL.equals(action)
            || ManualSelectHandler.ACTION_MESSAGE.equals(action))
        {
            XmlDoc xmlDoc = new XmlDoc();
            // Every branch repeats this header: version "1.1", rawtext from data[0] and status
            // "success".
            XmlElement root = xmlDoc.addRoot("biz_result");
            XmlElement versionNode = root.addSubElement("version");
            versionNode.setValue("1.1");
            XmlElement rawTextNode = root.addSubElement("rawtext");
            rawTextNode.setValue((String) data[0]);
            XmlElement statusNode = root.addSubElement("status");
            statusNode.setValue("success");
            // result node
            XmlElement resultNode = root.addSubElement("result");
            // The focus read before any redirect is only logged; it decides whether the redirect
            // below applies.
            String focus = HandleBlackboard.getFocus();
            Logger.debug(TAG, "------------------->>> current focus:" + focus);
            // Only a contacts focus is redirected; for example focus "contacts" with ACTION_CALL
            // becomes "telephone", while ACTION_SELECT_CONTACT_NAME keeps "contacts". The new
            // value stays on the blackboard after this call returns.
            if ("contacts".equals(focus))
            {
                if (ManualSelectHandler.ACTION_CALL.equals(action))
                {
                    HandleBlackboard.setFocus("telephone");
                }
                else if (ManualSelectHandler.ACTION_MESSAGE.equals(action))
                {
                    HandleBlackboard.setFocus("message");
                }
            }
            // Re-read after the possible redirect so the XML focus node and the result carry the
            // destination focus, not the old one.
            String currentFocus = HandleBlackboard.getFocus();
            Logger.debug(TAG, "------------------->>> destination focus:" + currentFocus);
            XmlElement focusNode = resultNode.addSubElement("focus");
            focusNode.setValue(currentFocus);
            // action
            XmlElement actionNode = resultNode.addSubElement("action");
            XmlElement operationNode = actionNode.addSubElement("operation");
            // Selections set no operation; the element is still created, with a null value.
            operationNode.setValue(null);
            // object
            XmlElement objectNode = resultNode.addSubElement("object");
            XmlElement nameNode = objectNode.addSubElement("name");
            nameNode.setValue((String) data[0]);

            // XmlPacker serialises the whole tree into the string that becomes the result's XML
            // payload, so every node must be added before this call.
            String resultXmlString = XmlPacker.pack(xmlDoc);
            result = new RecognizerResult("1.1",
                                          0,
                                          0,
                                          currentFocus,
                                          null,
                                          resultXmlString);
            // Prompt mode 1 is set here and in the number and SMS body branches; the send-message
            // branch uses 0.
            result.setPromptMode(1);
        }
        else if (ManualSelectHandler.ACTION_SELECT_CONTACT_NUMBER.equals(action))
        {
            // Number selection keeps whatever focus the blackboard holds, with no redirect; if
            // that focus is null, the focus node and the result both get null.
            XmlDoc xmlDoc = new XmlDoc();
            XmlElement root = xmlDoc.addRoot("biz_result");
            XmlElement versionNode = root.addSubElement("version");
            versionNode.setValue("1.1");
            XmlElement rawTextNode = root.addSubElement("rawtext");
            rawTextNode.setValue((String) data[0]);
            XmlElement statusNode = root.addSubElement("status");
            statusNode.setValue("success");
            // result node
            XmlElement resultNode = root.addSubElement("result");
            XmlElement focusNode = resultNode.addSubElement("focus");
            focusNode.setValue(HandleBlackboard.getFocus());
            // action
            XmlElement actionNode = resultNode.addSubElement("action");
            XmlElement operationNode = actionNode.addSubElement("operation");
            operationNode.setValue(null);
            // object
            XmlElement objectNode = resultNode.addSubElement("object");
            XmlElement nameNode = objectNode.addSubElement("name");
            nameNode.setValue((String) data[0]);

            String resultXmlString = XmlPacker.pack(xmlDoc);
            result = new RecognizerResult("1.1",
                                          0,
                                          0,
                                          HandleBlackboard.getFocus(),
                                          null,
                                          resultXmlString);
            result.setPromptMode(1);
        }
        else if (ManualSelectHandler.ACTION_SMS_CONTENT.equals(action))
        {
            // SMS body entry: focus is fixed to "message" whatever the blackboard holds, operation
            // is "send", and the text goes into a content node instead of object/name.
            XmlDoc xmlDoc = new XmlDoc();
            XmlElement root = xmlDoc.addRoot("biz_result");
            XmlElement versionNode = root.addSubElement("version");
            versionNode.setValue("1.1");
            XmlElement rawTextNode = root.addSubElement("rawtext");
            rawTextNode.setValue((String) data[0]);
            XmlElement statusNode = root.addSubElement("status");
            statusNode.setValue("success");
            // result node
            XmlElement resultNode = root.addSubElement("result");
            XmlElement focusNode = resultNode.addSubElement("focus");
            focusNode.setValue("message");
            // action
            XmlElement actionNode = resultNode.addSubElement("action");
            XmlElement operationNode = actionNode.addSubElement("operation");
            operationNode.setValue("send");
            // content
            XmlElement objectNode = resultNode.addSubElement("content");
            objectNode.setValue((String) data[0]);

            String resultXmlString = XmlPacker.pack(xmlDoc);
            // The body text is also passed as the fifth constructor argument, which the selection
            // branches leave null.
            result = new RecognizerResult("1.1",
                                          0,
                                          0,
                                          "message",
                                          (String) data[0],
                                          resultXmlString);
            result.setPromptMode(1);
        }
        else if (ManualSelectHandler.ACTION_SEND_MESSAGE.equals(action))
        {
            // Send with known recipient and body: data[0] is the recipient name, also used as
            // rawtext, and data[1] the body; e.g. data = {"mom", "on my way"} gives content "on my
            // way" and object/name "mom".
            XmlDoc xmlDoc = new XmlDoc();
            XmlElement root = xmlDoc.addRoot("biz_result");
            XmlElement versionNode = root.addSubElement("version");
            versionNode.setValue("1.1");
            XmlElement rawTextNode = root.addSubElement("rawtext");
            rawTextNode.setValue((String) data[0]);
            XmlElement statusNode = root.addSubElement("status");
            statusNode.setValue("success");
            // result node
            XmlElement resultNode = root.addSubElement("result");
            XmlElement focusNode = resultNode.addSubElement("focus");
            focusNode.setValue("message");
            // action
            XmlElement actionNode = resultNode.addSubElement("action");
            XmlElement operationNode = actionNode.addSubElement("operation");
            operationNode.setValue("send");
            // content and object
            XmlElement contentNode = resultNode.addSubElement("content");
            contentNode.setValue((String) data[1]);
            XmlElement objectNode = resultNode.addSubElement("object");
            XmlElement nameNode = objectNode.addSubElement("name");
            nameNode.setValue((String) data[0]);

            String resultXmlString = XmlPacker.pack(xmlDoc);
            result = new RecognizerResult("1.1",
                                          0,
                                          0,
                                          "message",
                                          (String) data[1],
                                          resultXmlString);
            result.setPromptMode(0);
        }
        else if (ManualSelectHandler.ACTION_CALL.equals(action))
        {
            XmlDoc xmlDoc = new XmlDoc();
            XmlElement root = xmlDoc.addRoot("biz_result");
            XmlElement versionNode = root.addSubElement("version");
            versionNode.setValue("1.1");
            XmlElement rawTextNode = root.addSubElement("rawtext");
            rawTextNode.setValue((String) data[0]);
            XmlElement statusNode = root.addSubElement("status");
            statusNode.setValue("success");
            // result node
            XmlElement resultNode = root.addSubElement("result");
            XmlElement focusNode = resultNode.addSubElement("focus");
            focusNode.setValue("message");
            // action
            XmlElement actionNode = resultNode.addSubElement("action");
            XmlElement operationNode = actionNode.addSubElement("operation");
            operationNode.setValue("send");
            // content
            XmlElement contentNode = resultNode.addSubElement("content");
            contentNode.setValue((String) data[0]);

            String resultXmlString = XmlPacker.pack(xmlDoc);
            result = new RecognizerResult("1.1",
                                          0,
                                          0,
                                          "message",
                                          (String) data[0],
                                          resultXmlString);
            result.setPromptMode(1);
        }
        // null when no branch matched, for example for ACTION_SELECT_SCHEDULE_CREATE_CONFIRM or
        // ACTION_SELECT_SMS_SEND_CONFIRM.
        return result;
    }
}
