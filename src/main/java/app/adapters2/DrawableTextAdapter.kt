/*
 * Renders one text row per map entry, where each key is a drawable resource id and each value is
 * the label shown beside that drawable. The keys are copied once into a list at construction, in
 * the LinkedHashMap's insertion order. That list fixes which entry sits at each position and sets
 * the item count, so keys added to the map later are not shown.
 */
package app.adapters2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.databinding.OnboardingChannelItemBinding

class DrawableTextAdapter(
    private val activity: AppCompatActivity,
    private val labels: LinkedHashMap<Int,String>,
) : RecyclerView.Adapter<DrawableTextAdapter.TextViewHolder>() {
    /**
     * Position n maps to the nth key in insertion order.
     */
    private val keys:ArrayList<Int> = ArrayList()

    init {
        keys.addAll(labels.keys.toMutableList());

    }

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        val text = labels[keys[position]];
        holder.getBinding().messageText.text =
            text;
        // The key is used as a drawable resource on the start side of the text; the zeros leave
        // the other three sides empty.
        holder.getBinding().messageText.setCompoundDrawablesWithIntrinsicBounds(keys[position],0,0,0)
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        val binding = OnboardingChannelItemBinding.inflate(
            LayoutInflater.from(activity),
            parent,
            false
        );

        return TextViewHolder(binding)
    }


    override fun getItemCount(): Int {
        return keys.size
    }

    class TextViewHolder(private val binding: OnboardingChannelItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        public fun getBinding(): OnboardingChannelItemBinding {
            return binding

        }


    }


}
