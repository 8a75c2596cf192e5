/*
 * Declares the contract for fork-join coordination: a pair of CustomQueue endpoints, one for fork
 * messages and one for join messages. Each queue is fed through a publish method that takes a
 * HashMap and declares InterruptedException. Almost every query and update is keyed by a fork
 * event name plus a parent thread id or child id. These calls report fork counts, child ForkState
 * values, completed or incomplete fork ids, collected results and mapped variables. The registries
 * behind them are handed in from outside through setters rather than created by the interface.
 */
package com.talnevia.engine.fjprocessor;

import com.talnevia.core.queue.CustomQueue;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * This interface provides several methods to be utilized by Fork Join
 *
 *
 */
public interface FJInteractor {

    // Getters and Setters
    public CustomQueue getForkQueue();

    public void setForkQueue(CustomQueue CustomQueue);

    public CustomQueue getJoinQueue();

    public void setJoinQueue(CustomQueue CustomQueue);

    // instance level methods
    // To be used while pushing to ForkMessageQueue
    public void publishMessageinForkQueue(HashMap inputMap) throws InterruptedException;

    // To be used while pushing to JoinQueue
    public void publishMessageinJoinQueue(HashMap inputMap) throws InterruptedException;

    // get parent thread id that is the root of fork and join 
    public String getTopMostParentId(String fork_eventName, String parentThreadId);

    //get progress counts
    public int getNumberofForks(String fork_eventName, String parentThreadId);

    /**
     * The count queries return plain int values, so an absent entry cannot be reported as null.
     */
    public int getNumberofCompletedForks(String fork_eventName, String parentThreadId);

    public int getNumberOfSerializedForks(String fork_eventName, String parentThreadId);

    // get status details
    public boolean getNumberofCompletedForks(String fork_eventName, ArrayList ForkIds, String parentThreadId);

    /**
     * Overload of the serialized-fork count that also takes a list of fork ids and answers with a
     * boolean rather than a number, as the completed-fork overload above it does.
     */
    public boolean getNumberOfSerializedForks(String fork_eventName, ArrayList ForkIds, String parentThreadId);

    public String getCompletedForkId(String fork_eventName, String parentThreadId);

    public ArrayList getInCompleteForkIds(String fork_eventName, String parentThreadId);

    //result and object transformation
    public HashMap getForkResult(String fork_eventName, String parentThreadId);

    public HashMap<String, Object> doVariableMapping(String fork_eventName, String parentThreadId);

    //dynamic forks
    public void replaceObject(String fork_eventName, Object object, String markerBusinessKey);

    //Various getters
    public boolean isFJEvent(String fork_eventName, String parentThreadId);

    public void addObjectDetails(String fork_eventName, Object object);

    public void removeEventObject(String fork_eventName);

    /**
     * Returns a primitive int, while getJumpNodeId returns Integer and so can yield null.
     */
    public int getForkId(String fork_eventName, String parentThreadId);// variable getters

    public boolean isFJParentThread(String parentThreadId);

    public boolean isChildCompleted(String fork_eventName, String Id);

    public ArrayList getChildIds(String fork_eventName, String parentThreadId);

    public void removeForkObject(String fork_eventName, String parentThreadId);

    public void printRegistry();

    public ForkState getForkStates(String fork_eventName, String Id);

    public boolean isForkSerialized(String fork_eventName, String Id);

    public boolean getForkStatusByParentId(String fork_eventName, String parentThreadId, String Id);

    public boolean getForkJoinStatus(String fork_eventName, String Id);

    // Misc
    public String getParentId(String fork_eventName, String parentThreadId);

    public boolean isChildsCompleted(String fork_eventName, String parentThreadId);

    /**
     * Second form of the child-completion check, with an extra ctype string.
     */
    public boolean isChildsCompleted(String fork_eventName, String parentThreadId, String ctype);

    public void checkUpdateSubscriptionId(String fork_eventName, String Id, String subscriptionId);

    public ArrayList getMainThreadDetails(String fork_eventName, String Id);

    public void addChildThreadStatus(String fork_eventName, ForkState childThreadStatus, String Id);

    /**
     * Same as the three-argument form, with a markerBusinessKey added.
     */
    public void addChildThreadStatus(String fork_eventName, ForkState childThreadStatus, String Id, String markerBusinessKey);

    public void deleteChildThreadStatus(String fork_eventName, String Id);//variable setters

    /**
     * The status, thread, jump-node, variable and workflow-id registries come in as HashMaps, some
     * with raw types, so their key and value types are not checked at compile time.
     */
    public void setStatusMap(HashMap statusMap);

    public void setThreadMap(HashMap threadMap);

    public void setJumpNodeIds(HashMap jumpNodeIds);

    public void setVariablesRegistry(HashMap<String, ArrayList> variablesRegistry);

    public void setWorkFlowIDList(HashMap<String, ArrayList> workFlowIDList);

    //for parallel
    public void addForkResults(String fork_eventName, HashMap internalVariables, String Id, boolean updateMainResults);

    //for serial
    public ForkState getChildStatusDetails(String fork_eventName, String workFlowId);

    public Integer getJumpNodeId(String fork_eventName);

    public void addForkDetails(String fork_eventName, String markerBusinessKey);

    public void setForkDetails(String fork_eventName, String markerBusinessKey);

    public void deleteForkDetails(String fork_eventName, String workflowId);
}
